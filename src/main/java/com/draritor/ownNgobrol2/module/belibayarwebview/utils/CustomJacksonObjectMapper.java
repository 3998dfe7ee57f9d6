/*
 * A Jackson ObjectMapper whose serializer provider writes null values as empty strings through
 * NullSerializer, in place of the provider set up by the superclass constructor.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

public class CustomJacksonObjectMapper extends ObjectMapper {
    public CustomJacksonObjectMapper() {
        super();

        DefaultSerializerProvider.Impl sp = new DefaultSerializerProvider.Impl();
        sp.setNullValueSerializer(new NullSerializer());

        setSerializerProvider(sp);
    }
}
