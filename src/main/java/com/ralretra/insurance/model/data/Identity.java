package com.ralretra.insurance.model.data;

import java.io.Serializable;

/**
 * The "identity" object of a customer. The app reads none of its values (the identity type and
 * number come as Customer.idType and Customer.idNumber); it only has to survive being passed along
 * inside a Serializable DataPolis.
 */
public class Identity implements Serializable {
}
