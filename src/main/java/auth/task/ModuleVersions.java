package auth.task;

/**
 * Process-wide cache shared by every ClientLoader. Once set, the values are not reset.
 */
public final class ModuleVersions {
    // -1 until resolved by ClientLoader
    static int remoteVersion = -1;
    static int localVersion = -1;
}
