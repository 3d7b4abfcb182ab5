// Stand-in for the Bukkit server API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths, such as "Treasures.1.items". */
@SuppressWarnings("unchecked")
public class ConfigurationSection {
	
	protected final Map<String, Object> map;
	
	public ConfigurationSection(Map<String, Object> map){
		this.map = map;
	}
	
	private Object get(String path){
		Object value = map;
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}
	
	public void set(String path, Object value){
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			Object next = section.get(keys[i]);
			if(!(next instanceof Map)){
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		// A null value is stored under the key here, where Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}
	
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List){
			for(Object item : (List<Object>) value){
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
	
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}
	
	/** Only the keys of this section itself; deep listing is not stood in for. */
	public Set<String> getKeys(boolean deep){
		return map.keySet();
	}
}
