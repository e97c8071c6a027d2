// Stand-in for the Firebase Auth library's per-call options of the link and reauthenticate calls,
// which no registry serves. They also serve as the call's listener.
package impl;

public interface TaskOptions extends AuthListener {
}
