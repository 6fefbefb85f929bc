package iheartmodel;

import sh.BaseResult;

/**
 * The radio service's answer to the registration of this app as its client.
 */
public class ClientInfo extends BaseResult {
}
