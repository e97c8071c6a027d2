// Stand-in for the Firebase Auth library's provider lookup request, which no registry serves. No
// auth call here builds one, so it holds nothing.
package internal;

public final class FetchProvidersRequest {
}
