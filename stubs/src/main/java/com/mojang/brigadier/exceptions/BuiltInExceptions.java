// Stand-in for Mojang's brigadier built-in exception kinds: the errors the reader and dispatcher raise.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * Unlike brigadier's BuiltInExceptions, this stub has no kinds for integer, long, float or double
 * values below a minimum or above a maximum, and its kinds are instance fields rather than static
 * ones, so each new instance holds its own objects.
 */
public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String prefix, String suffix) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage(prefix + value + suffix));
    }

    private final SimpleCommandExceptionType expectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType expectedEndOfQuote = simple("Unclosed quoted string");
    private final DynamicCommandExceptionType invalidEscape = dynamic("Invalid escape sequence '", "' in quoted string");
    private final DynamicCommandExceptionType invalidBool = dynamic("Invalid boolean, expected 'true' or 'false' but found '", "'");
    private final SimpleCommandExceptionType expectedBool = simple("Expected boolean");
    private final DynamicCommandExceptionType invalidInt = dynamic("Invalid integer '", "'");
    private final SimpleCommandExceptionType expectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType invalidLong = dynamic("Invalid long '", "'");
    private final SimpleCommandExceptionType expectedLong = simple("Expected long");
    private final DynamicCommandExceptionType invalidDouble = dynamic("Invalid double '", "'");
    private final SimpleCommandExceptionType expectedDouble = simple("Expected double");
    private final DynamicCommandExceptionType invalidFloat = dynamic("Invalid float '", "'");
    private final SimpleCommandExceptionType expectedFloat = simple("Expected float");
    private final DynamicCommandExceptionType expectedSymbol = dynamic("Expected '", "'");
    private final DynamicCommandExceptionType literalIncorrect = dynamic("Expected literal ", "");
    private final SimpleCommandExceptionType unknownCommand = simple("Unknown or incomplete command");
    private final SimpleCommandExceptionType unknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType expectedArgumentSeparator =
            simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType parseException = dynamic("Could not parse command: ", "");

    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return expectedStartOfQuote; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return expectedEndOfQuote; }
    public DynamicCommandExceptionType readerInvalidEscape() { return invalidEscape; }
    public DynamicCommandExceptionType readerInvalidBool() { return invalidBool; }
    public SimpleCommandExceptionType readerExpectedBool() { return expectedBool; }
    public DynamicCommandExceptionType readerInvalidInt() { return invalidInt; }
    public SimpleCommandExceptionType readerExpectedInt() { return expectedInt; }
    public DynamicCommandExceptionType readerInvalidLong() { return invalidLong; }
    public SimpleCommandExceptionType readerExpectedLong() { return expectedLong; }
    public DynamicCommandExceptionType readerInvalidDouble() { return invalidDouble; }
    public SimpleCommandExceptionType readerExpectedDouble() { return expectedDouble; }
    public DynamicCommandExceptionType readerInvalidFloat() { return invalidFloat; }
    public SimpleCommandExceptionType readerExpectedFloat() { return expectedFloat; }
    public DynamicCommandExceptionType readerExpectedSymbol() { return expectedSymbol; }
    public DynamicCommandExceptionType literalIncorrect() { return literalIncorrect; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return unknownCommand; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return unknownArgument; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return expectedArgumentSeparator; }
    public DynamicCommandExceptionType dispatcherParseException() { return parseException; }
}
