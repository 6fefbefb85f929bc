package app.async;

/**
 * A sign-in to a music service, as the service pages take it; it has no members.
 */
public class AuthSession {
}
