// Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232): a command argument holding an id.
package net.minecraft;

import java.util.List;
import java.util.Collection;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2232 implements ArgumentType<class_2960> {
    /**
     * The error message is a fixed literal in this stub, whereas Minecraft uses a translatable
     * text for this invalid-id error.
     */
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    public static class_2232 method_9441() { return new class_2232(); }

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) reader.skip();
        class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
        if (id == null) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return id;
    }

    static boolean isIdChar(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == ':' || c == '/';
    }

    @Override public Collection<String> getExamples() { return List.of("foo", "foo:bar", "012"); }
}
