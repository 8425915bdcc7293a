package com.qualara.parser;

/**
 * ParseTree holds the root nodes of parsed statements, one for each statement; an Executer runs
 * or renders them.
 */
public class ParseTree {
    Node[] nodes;

    ParseTree(Node[] nodes) {
        this.nodes = nodes;
    }
}
