/*
 * Stand-in for the program's own hidden-string decoder, which is not rebuilt:
 * it decodes nothing and returns its argument unchanged.
 */
package games.a.a;

public class a {

    public static String b(String raw) {
        return raw;
    }
}
