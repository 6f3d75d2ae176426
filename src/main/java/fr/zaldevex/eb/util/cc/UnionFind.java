package fr.zaldevex.eb.util.cc;

import cern.colt.list.IntArrayList;

/**
 * @description
 * Union find
 *
 */
public class UnionFind
{
	// ATTRIBUTES //

	/** vertex colors array indexed by the node indices array */
	private int[] colors;

	/** vertex heights array */
	private int[] heigths;

	/** All vertices */
	private int n;

	// CONSTRUCTOR //

	/**
	 * Constructor
	 * @param n number of vertices
	 */
	public UnionFind( int n)
	{
		// Node ids run from 0 to n-1. A node is a root when colors[i] == i. heigths only matters
		// at roots.
		this.colors = new int[n];
		this.heigths = new int[n];

		this.n = n;

		/** uf initialization */
		for( int i = 0; i < n; ++ i)
		{
			this.colors[i] = i;
			this.heigths[i] = 0;
		}

	}

	/**
	 * Find a free node's vertexId associated to node vertex id "x".
	 *
	 * It's a amortized in time cheap almost flat (like log star N, not log log N !) procedure,
	 * called in 2 in kruskal's MST, by eg Make set, Find set
	 *
	 * PATH COMPRESSION: colors[] will have direct link
	 * @param x
	 * @return
	 */
	public int findSet( int x)
	{
		// Find the root node
		int y = x;
		// The first pass only walks parent links up to the root.
		while( colors[y] != y)
		{
			y = colors[y];
		}

		// The second pass repoints every node on the path straight at the root, so later finds on
		// them take one step.
		int z = x;
		while( colors[z] != z)
		{
			int temp = z;
			z = colors[z];
			colors[temp] = y;
		}

		// colors[x] argbLink directly the root node [for Find set]
		return y;
	}

	/**
	 * Merge node x and node y
	 * @param x
	 * @param y
	 *
	 */
	public void union( int x, int y)
	{
		// convert them into free node first
		int a = findSet( x);
		int b = findSet( y);

		// The root whose height is not greater goes under the other root. On equal heights, b
		// becomes the root.
		if ( heigths[a] <= heigths[b])
		{
			if ( heigths[a] == heigths[b] && a != b)
			{
				++ heigths[b];
			}
			colors[a] = b;
		}
		else
		{
			colors[b] = a;
		}
	}

	/**
	 * Return the number of free node's children (not counting himself) plus 1
	 * @param classId
	 * @return
	 */
	public int getNumberOfObjectsInAClass( int classId)
	{
		// This runs findSet on all n nodes, so the cost is O(n) per call, and it also compresses
		// every path.
		int sum = 0;
		int aux = findSet( classId);

		for( int i = 0; i < n; ++ i)
		{
			if( findSet( i) == aux)
			{
				++ sum;
			}
		}
		return sum;
	}

	/**
	 * Return positions or indices of free node children (also include himself)
	 * @param classId free node id
	 * @return positions or indices
	 */
	public int[] getObjectsIndiciesInAClass( int classId)
	{
		IntArrayList ial = new IntArrayList();
		int aux = findSet( classId); // trick returning the top here

		for( int i = 0; i < n; ++ i)
		{
			if( findSet( i) == aux)
				ial.add( i);
		}

		// translated
		int[] res = new int[ial.size()];
		for( int i = 0; i < res.length; ++ i)
		{
			res[i] = ial.get( i);
		}

		return res;
	}

	/**
	 * flatten uf
	 * @return an array of label, the number of free(root) nodes (or colours) is the |n| set labels
	 */
	public int[] peek()
	{
		// Labels are root ids, not consecutive numbers. For example, on 5 nodes after union(0, 1),
		// peek gives 1 1 2 3 4.
		int[] res = new int[n];

		for( int i = 0; i < n; ++ i)
		{
			res[i] = findSet( i);
		}

		return res;
	}

	/**
	 * flatten uf
	 * @return an array of label, the number of free(root) nodes (or colours) is the |n| set labels
	 */
	public int[] peek( int m)
	{
		// m must not exceed n.
		int[] res = new int[m];

		for( int i = 0; i < m; ++ i)
		{
			res[i] = findSet( i);
		}

		return res;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		for( int i = 0; i < n; ++ i)
		{
			// Prints node, root, and the node's own height. The height means something only for
			// roots.
			sb.append( "\n(" +i +"-" +findSet( i)  +"-" +heigths[i] +")");
		}

		return sb.toString();
	}

	public String peekToString()
	{
		StringBuffer sb = new StringBuffer();

		int[] image = peek();
		for( int i = 0; i < image.length; ++ i)
		{
			sb.append( " " +image[i]);
		}

		sb.append( "\n");

		return sb.toString();
	}
	/**
	 * @param args
	 */
	public static void main( String[] args)
	{
		UnionFind uf = new UnionFind( 5);

		System.out.println( uf.peekToString() +" " +uf);

		uf.union( 0, 1);

		System.out.println( uf.peekToString() +" " +uf);

		uf.union( 2, 3);

		System.out.println( uf.peekToString() +" " +uf);

		uf.union( 1, 3);

		System.out.println( uf.peekToString() +" " +uf);

	}

}
