// Stand-in for TouchGraph GraphLayout (com.touchgraph.graphlayout), which no registry serves: a plain panel drawing the nodes and edges of a .g graph file.
package com.touchgraph.graphlayout;

public class TGException extends Exception {
    public TGException(String message, Throwable cause) { super(message, cause); }
}
