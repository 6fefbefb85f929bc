/*
 * BaseResult subtype with no fields of its own; parseSimpleResult fills in its msg.
 */
package app.jalsalin;

import sh.BaseResult;

public class SimpleResult extends BaseResult {
    public SimpleResult() {
    }
}
