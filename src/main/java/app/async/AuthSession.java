package app.async;

/**
 * A sign-in to a music service, as the service pages take it; the tree gives it no members.
 */
public class AuthSession {
}
