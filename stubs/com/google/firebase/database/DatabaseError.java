// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database is not
// served by the registry). The in-memory database never fails, so none is ever made; the type
// exists for the listeners that name it.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
