// The stand-in game's console, seen from the launcher (parent-loaded; the game implements it).
package standin.launch;

public interface Console extends AutoCloseable {
    String run(String line);   // one console line → everything it printed (may be multi-line, may be "")
    void close();              // stops the server (fires the stopping/stopped events), leaves the player
}
