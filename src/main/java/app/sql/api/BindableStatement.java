/*
 * A caller supplies a binder, and bind fills in the arguments.
 */
package app.sql.api;

/**
 * A statement with a tag that hands its bound arguments to a ParameterBinder.
 */
public interface BindableStatement {
    String getTag();

    void bind(ParameterBinder binder);
}
