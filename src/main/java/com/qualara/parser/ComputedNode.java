/*
 * Evaluates an operator or function node by first evaluating each child node and then passing the
 * child values to the subclass's compute method. When any child yields an Object[], the node is
 * applied element by element. One-element arrays are broadcast to every element, scalars are
 * reused, and the results are gathered into an array. The latest result is kept in a field and
 * returned.
 */
package com.qualara.parser;

abstract class ComputedNode extends Node implements Cloneable {
    private Object result;

    /**
     * Clone the object.
     * @return  a shallow copy of this object.
     */
    protected Object clone() {
        // This class implements Cloneable, so super.clone cannot throw here; the catch only
        // satisfies the checked exception.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("never should happen");
        }
    }

    /**
     * Configure the operator or function, specifying the references to arguments.  Some
     * tree manipulations may change these values.
     * @param   args  an array of argument nodes
     * @param   reg   an array of argument array indices
     */
    void setArgs(Node[] args, int[] reg) {
        // children and target are the fields Node shares with the rest of the tree; target holds
        // the variable slots that Executer writes this node's result to.
        children = args;
        target = reg;
    }


    public abstract Object compute (Object[] parms, Data data, Syntax syntax) 
            throws ExecException;

    
    Node[] getChildren () {
        return children;
    }


    @Override
    Object getResult (Data data, Syntax syntax) throws ExecException {
        boolean isArray = false;
        for (int i = 0; i < children.length; ++i) {
            if (children[i].getResult(data, syntax) instanceof Object[]) {
                isArray = true;
                break;
            }
        }
        
        Object childResult;
        if (isArray) {
            // prepare result of array type
            int nElements = Integer.MIN_VALUE;
            // nElements grows to the longest array among the children, and n keeps the last length
            // seen. For example, children of lengths 3, 1 and 3 give nElements 3, while lengths 3
            // and 2 throw.
            int n = 1;
            for (int i = 0; i < children.length; ++i) {
                childResult = children[i].getResult(data, syntax);
                if (childResult instanceof Object[])
                    n = ((Object[])childResult).length;
                if ((nElements > 1) && (n > 1) && (n != nElements))
                    throw new ExecException ("mismatched arrays");
                if (n > nElements)
                    nElements = n;
            }
            Object[] arrayResult = new Object[nElements];
            for (int element = 0; element < nElements; ++element) {
                Object[] parms = new Object[children.length];
                for (int i = 0; i < children.length; ++i) {
                    childResult = children[i].getResult(data, syntax);
                    // A one-element array is broadcast by always reading index 0; longer arrays
                    // supply their element at the current position.
                    if (childResult instanceof Object[])
                        parms[i] = ((Object[])childResult)[((Object[])childResult).length == 1 ? 0 : element];
                    else
                        parms[i] = childResult;
                }
                arrayResult[element] = compute (parms, data, syntax);
            }
            result = arrayResult;
            
        } else {
            // prepare result of nonarray type
            Object[] parms = new Object[children.length];
            for (int i = 0; i < parms.length; ++i) {
                parms[i] = children[i].getResult(data, syntax);
            }
            result = compute (parms, data, syntax);
        }

        return result;
    }
}
