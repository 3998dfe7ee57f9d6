package com.ralretra.insurance.model.response;

import java.io.Serializable;

/**
 * Payload of the photo upload answer. The app only looks at the HTTP status of that answer.
 */
public class DataImage implements Serializable {
}
