/*
 * Gson model for a transaction status message, with a parser that returns null on malformed JSON
 * and a readable toString for logging.
 */
package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Since;

public class TransactionMessageJSON {
    @Since(1.0) public String trx_id;
    /**
     * Numeric codes from the JSON; they are 0 when absent because they are primitive ints.
     */
    @Since(1.0) public int status_type;
    @Since(1.0) public String status_name;
    @Since(1.0) public String description;
    @Since(1.0) public int list_type;

    /**
     * Only JsonSyntaxException is caught; other Gson exceptions still propagate to the caller.
     */
    public static TransactionMessageJSON convertFromJSON(String result) {
        try {
            return new Gson().fromJson(result, TransactionMessageJSON.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints the fields in a JSON-like form; strings are wrapped in single quotes.
        return "{" +
                "trx_id='" + trx_id + '\'' +
                ", status_type=" + status_type +
                ", status_name='" + status_name + '\'' +
                ", description='" + description + '\'' +
                ", list_type='" + list_type + '\'' +
                '}';
    }

}
