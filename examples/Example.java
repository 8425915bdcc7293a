/*
 * Parses two statements in the default syntax and runs the tree over two records, printing each
 * result. It then prints the first statement as written in the SAS and MathML syntaxes.
 */
import com.qualara.parser.Executer;
import com.qualara.parser.ParseTree;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxMathML;
import com.qualara.parser.SyntaxSAS;

import java.util.Arrays;

/**
 * Parses two statements in the default syntax, runs them over two records and prints the first
 * one translated into SAS and into MathML.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Syntax syntax = new SyntaxDefault();
        // Each name's position is its variable index, and each record lists its values in this
        // order, with total and label left null.
        syntax.setVariableNames(new String[] { "price", "quantity", "total", "label" });
        ParseTree tree = Parser.getInstance(syntax).run(new String[] {
                "total = price * quantity + round(price / 10)",
                "label = \"total \" + total" });

        Executer executer = new Executer(tree, syntax);
        // For the first record, total works out to 12 * 3 + round(1.2) = 36 + 1 = 37.
        Object[][] records = { { 12.0, 3.0, null, null }, { 40.0, 2.0, null, null } };
        for (int i = 0; i < records.length; i++)
            System.out.println(Arrays.toString(executer.run(records[i])));

        Syntax[] others = { new SyntaxSAS(), new SyntaxMathML() };
        for (int i = 0; i < others.length; i++) {
            // The tree holds variable indices, so each output syntax needs the same list of names.
            others[i].setVariableNames(syntax.getVariableNames());
            System.out.println(new Executer(tree, others[i]).toText()[0]);
        }
    }
}
