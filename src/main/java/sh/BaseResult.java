package sh;

/**
 * The answer of an iHeart account call: the message it carries.
 */
public class BaseResult {
    public String msg;
}
