package me.ds1995.treasure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;

import org.bukkit.Console;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the plug-in through the server stand-in on an empty plugins folder, and runs console lines.
 */
public abstract class ConsoleTest {
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	
	@Before
	public void start() throws IOException, ReflectiveOperationException {
		if(new File("plugins").exists()){
			try(java.util.stream.Stream<Path> files = Files.walk(new File("plugins").toPath())){
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		System.setOut(new PrintStream(out, true));
		Console.start();
	}
	
	@After
	public void stop(){
		System.setOut(stdout);
	}
	
	/** What the console lines print. */
	protected String run(String... lines){
		out.reset();
		for(String line : lines){
			Console.line(line);
		}
		return out.toString();
	}
	
	/** The rows of a query on plugins/Treasure/Database/<db>.db, a line each, columns split by spaces. */
	protected String query(String db, String sql) throws SQLException {
		StringBuilder rows = new StringBuilder();
		try(Connection c = DriverManager.getConnection("jdbc:sqlite:plugins/Treasure/Database/" + db + ".db");
				ResultSet rs = c.createStatement().executeQuery(sql)){
			int columns = rs.getMetaData().getColumnCount();
			while(rs.next()){
				for(int i = 1; i <= columns; i++){
					rows.append(rs.getString(i)).append(i < columns ? " " : "\n");
				}
			}
		}
		return rows.toString();
	}
}
