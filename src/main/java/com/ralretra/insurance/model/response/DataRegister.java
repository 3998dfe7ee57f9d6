package com.ralretra.insurance.model.response;

import java.io.Serializable;

/**
 * Payload of the policy register answer. The app only checks that a body came back.
 */
public class DataRegister implements Serializable {
}
