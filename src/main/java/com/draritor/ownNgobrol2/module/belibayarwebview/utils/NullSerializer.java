/*
 * A Jackson serializer that writes an empty string whatever value it receives;
 * CustomJacksonObjectMapper registers it as the null-value serializer, so nulls come out as "".
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class NullSerializer extends JsonSerializer<Object> {
    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException {

        jgen.writeString("");

    }
}
