package auth.task;

/**
 * The options an AuthApiClient is created with. Each client ClientLoader builds gets its own copy.
 */
final class ClientSettings extends BaseClientSettings {
}
