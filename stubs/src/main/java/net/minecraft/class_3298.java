// Stand-in for Minecraft's Resource (intermediary class_3298): one file of one pack.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3298 {
    private final String packId;
    private final Path path;

    /** Host constructor: the pack's name and the file. */
    public class_3298(String packId, Path path) {
        this.packId = packId;
        this.path = path;
    }

    /** getInputStream. */
    public InputStream method_14482() throws IOException {
        return Files.newInputStream(path);
    }

    /** getReader. */
    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(method_14482(), StandardCharsets.UTF_8));
    }

    /** getPackId. */
    public String method_14480() {
        return packId;
    }

    /** Host: the file. */
    public Path path() {
        return path;
    }

    @Override
    public String toString() {
        return packId + ":" + path;
    }
}
