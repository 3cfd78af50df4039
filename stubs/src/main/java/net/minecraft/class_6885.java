// Stand-in for Minecraft's RegistryEntryList (intermediary class_6885): a list of registry entries; Named is a tag's.
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** size. */
    int method_40247();

    /** stream. */
    Stream<class_6880<T>> method_40239();

    /** get(index). */
    class_6880<T> method_40240(int index);

    /** contains(entry). */
    boolean method_40241(class_6880<T> entry);

    /** Named: the entries of one tag. */
    final class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final List<class_6880<T>> entries;

        public class_6888(class_6862<T> tag, List<class_6880<T>> entries) {
            this.tag = tag;
            this.entries = List.copyOf(entries);
        }

        /** getTag. */
        public class_6862<T> method_40251() { return tag; }

        @Override public int method_40247() { return entries.size(); }
        @Override public Stream<class_6880<T>> method_40239() { return entries.stream(); }
        @Override public class_6880<T> method_40240(int index) { return entries.get(index); }
        /**
         * Tests list membership by equals; the game's named list instead asks the entry whether it
         * is in the tag.
         */
        @Override public boolean method_40241(class_6880<T> entry) { return entries.contains(entry); }
        @Override public Iterator<class_6880<T>> iterator() { return entries.iterator(); }

        @Override
        public String toString() {
            return "Named[" + tag + "]" + entries;
        }
    }
}
