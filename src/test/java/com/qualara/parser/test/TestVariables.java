package com.qualara.parser.test;

import com.qualara.parser.ExecException;
import com.qualara.parser.Executer;
import com.qualara.parser.ParseTree;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxException;

import java.util.Arrays;
import java.util.Locale;

public class TestVariables extends TestParser {

	public void testBasic() throws Exception {
		// Names map by position onto makeDataArray: result to index 0, a to "Hello", b to "World",
		// x to 3 and y to 7.
		String[] names = {"result", "a", "b", "x", "y"};
		
		assertEquals(new Double(10), checkResult("result = x + y", names));
		assertEquals("Hello World", checkResult("result = a + \" \" + b", names));
		// A target name absent from the list is added after the known names and gets its own slot.
		assertEquals("Hello World", checkResult("bananas = a + \" \" + b", names));
		// Adding a number to a string concatenates the Double's text, so 7 becomes "7.0".
		assertEquals("Hello 7.0", checkResult("bananas = a + \" \" + y", names));
		
	}
	
	public void testMakeVariables() throws Exception {
		// Hyphenated names must be read as whole variables, so x-1 + y-1 is 3 + 7 = 10 rather than
		// two subtractions.
		String[] names = {"result", "a", "b", "x-1", "y-1"}; 
		
		assertEquals(new Double(10), checkResult("result = x-1 + y-1", names));
		
	}
	
	private Object checkResult(String statement, String[] names) throws SyntaxException, ExecException {
		
        Syntax syntax = new SyntaxDefault();
        // A fixed locale keeps parsing independent of the machine's default.
        syntax.setLocale(Locale.US);
        syntax.setVariableNames(names);
        Parser parser = Parser.getInstance(syntax);
        ParseTree parseTree = parser.run(statement);
        Executer executer = new Executer(parseTree, syntax);
        // The run needs a slot for every name the syntax knows after parsing; the result is read
        // from the target's own slot.
        String[] known = syntax.getVariableNames();
        Object[] parseResult = executer.run(Arrays.copyOf(makeDataArray(), known.length));
        return parseResult[Arrays.asList(known).indexOf(statement.split(" ")[0])];
	}
	
	private Object[] makeDataArray() {
		Object[] dataArray = new Object[5];
		dataArray[0] = null; //placeholder for result
		dataArray[1] = "Hello";
		dataArray[2] = "World";
		dataArray[3] = new Double(3);
		dataArray[4] = new Double(7);
		return dataArray;
	}
}
