// Stand-in for com.facebook.model.GraphUser (Facebook SDK 3.x, a sign-in service; see
// com.facebook.Session): the signed-in user as returned by the "me" request.
package com.facebook.model;

/**
 * The SDK's GraphUser is an interface, not a class.
 */
public class GraphUser {
    private final String id;

    public GraphUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GraphUser{id=" + id + "}";
    }
}
