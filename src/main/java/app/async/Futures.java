/*
 * Creates new CompletableFuture instances that stay pending until a caller completes them.
 */
package app.async;

import java.util.concurrent.CompletableFuture;

public abstract class Futures {

    public static CompletableFuture newFuture() {
        return new CompletableFuture<>();
    }

}
