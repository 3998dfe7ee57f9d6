/*
 * Parses JSON text with Jackson into generic maps and lists, or into ResponRiwayatTransaksiModel.
 * process turns a top-level array of objects into a list of flat maps, lifting the fields of
 * nested objects into their parent map through recJSONReader, except under the key chart_table,
 * whose value is kept as it is.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ResponRiwayatTransaksiModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONParser {
	public static List<HashMap<String, Object>> parseJSONList(String content)throws JsonParseException, JsonMappingException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper
				.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// With the raw List target, Jackson fills JSON objects in as LinkedHashMap, which passes
		// the HashMap checks below; the inclusion setting affects only writing, not this read.
		return mapper.readValue(content, List.class);
	}

    public static HashMap<String, Object> parseJSON(String content) throws JsonParseException, JsonMappingException, IOException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(content, HashMap.class);
    }

	//ResponRiwayatTransaksiModel
	public static ResponRiwayatTransaksiModel  parseJSONRiwayatTransaksi(String content)throws JsonParseException, JsonMappingException, IOException {
		CustomJacksonObjectMapper mapper = new CustomJacksonObjectMapper();
		return mapper.readValue(content, ResponRiwayatTransaksiModel.class);

	}

	public static List<HashMap<String, Object>> process(String incoming) throws JsonParseException, JsonMappingException, IOException{
		List<HashMap<String, Object>> parsed = parseJSONList(incoming);

		List<HashMap<String, Object>> sub= new ArrayList<HashMap<String,Object>>();


		for (int i = 0; i < parsed.size(); i++) {

			// Every array element must be a JSON object, or this assignment throws
			// ClassCastException.
			HashMap<String, Object> model = parsed.get(i);

			LinkedHashMap<String, Object> subH = new LinkedHashMap<String, Object>();

			for (Map.Entry<String, Object> item : model.entrySet()) {
				// Nested objects are flattened into subH, so a nested key equal to an earlier key
				// overwrites it. Example: {"a":1,"b":{"a":2,"c":3}} becomes {a=2, c=3}.
				if (item.getValue() instanceof HashMap<?, ?>) {
					recJSONReader(subH, (HashMap<String, Object>) item.getValue());

				} else {
					subH.put(item.getKey(), item.getValue());

				}
			}

			sub.add(subH);

		}


		return sub;

	}

	private static void recJSONReader(HashMap<String,Object> ref, HashMap<String, Object> increment){
		for (Map.Entry<String, Object> item : increment.entrySet()) {
			// Deeper objects recurse into the same ref map, so any depth ends up flat; a
			// chart_table value is copied whole and stays nested.
			if (!item.getKey().toString().equals("chart_table")){
				if (item.getValue() instanceof HashMap<?, ?>) {
					recJSONReader(ref, (HashMap<String, Object>) item.getValue());

				} else {
					ref.put(item.getKey(), item.getValue());

				}
			}else {
				ref.put(item.getKey(), item.getValue());
			}

		}
	}

	public static class NullSerializer extends JsonSerializer<Object> {
		@Override
		public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {

			jgen.writeString("");

		}
	}

}
