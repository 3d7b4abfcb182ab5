// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	
	public YamlConfiguration(){
		super(new LinkedHashMap<String, Object>());
	}
	
	/** A missing or empty file loads as empty. */
	public static YamlConfiguration loadConfiguration(File file){
		try(Reader reader = new FileReader(file)){
			return loadConfiguration(reader);
		}catch(FileNotFoundException e){
			return new YamlConfiguration();
		}catch(IOException e){
			// Bukkit logs this and returns an empty configuration; this stub throws instead.
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration yaml = new YamlConfiguration();
		Object loaded = withStringKeys(new Yaml().load(reader));
		if(loaded instanceof Map){
			yaml.map.putAll((Map<String, Object>) loaded);
		}
		return yaml;
	}
	
	/** Keys are read as strings, so an unquoted "1:" is the key "1". */
	private static Object withStringKeys(Object value){
		if(!(value instanceof Map)){
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()){
			map.put(String.valueOf(entry.getKey()), withStringKeys(entry.getValue()));
		}
		return map;
	}
	
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit, the parent folder is not created here, so it must already exist.
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(map, writer);
		}
	}
}
