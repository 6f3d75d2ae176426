// Stand-in for GraphEditDistance.exe, the Windows graph edit distance program that RomGraphNominal.GED runs and
// that is not shipped: a small working replacement, started by the launcher GraphEditDistance beside this file.
package ged;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ZenvoTix.Hungarian;

/**
 * GraphEditDistance g1.g g2.g: writes the edit distance of the two graphs (lines "v id label" and "u|d source
 * target label", as RomGraphNominal.WriteGSubDueFormat writes them) as the first line of ed.txt in the working
 * folder. Inserting, deleting or relabelling a node or an edge costs 1. The distance is exact for graphs of up
 * to 7 nodes; for larger ones it is the cost of the node mapping of a minimum-cost assignment (label and degree
 * differences), with the edge operations that mapping implies.
 */
public class GraphEditDistance {

	static class Graph {
		final Map<String, Integer> index = new HashMap<String, Integer>();
		final List<String> labels = new ArrayList<String>();
		final Map<String, String> edges = new HashMap<String, String>(); // key(source, target) -> label
		int[] degree;

		Graph(String file) throws IOException {
			List<String[]> edgeLines = new ArrayList<String[]>();
			for (String line : Files.readAllLines(Paths.get(file))) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("v")) {
					index.put(f[1], labels.size());
					labels.add(f.length > 2 ? f[2] : "");
				} else if (f[0].matches("[ud]") && f.length > 2)
					edgeLines.add(f);
			}
			degree = new int[labels.size()];
			for (String[] f : edgeLines) {
				int s = index.get(f[1]), t = index.get(f[2]);
				edges.put(key(s, t, f[0].equals("d")), f.length > 3 ? f[3] : "");
				degree[s]++;
				degree[t]++;
			}
		}
	}

	static String key(int s, int t, boolean directed) {
		return directed ? s + ">" + t : Math.min(s, t) + "-" + Math.max(s, t);
	}

	/** Cost of editing a into b when node i of a becomes node map[i] of b, or is deleted where map[i] < 0. */
	static int cost(Graph a, Graph b, int[] map) {
		int c = b.labels.size();
		for (int i = 0; i < map.length; i++)
			c += map[i] < 0 ? 1 : a.labels.get(i).equals(b.labels.get(map[i])) ? -1 : 0;
		Map<String, String> inserted = new HashMap<String, String>(b.edges);
		for (Map.Entry<String, String> e : a.edges.entrySet()) {
			boolean directed = e.getKey().contains(">");
			String[] st = e.getKey().split("[>-]");
			int s = map[Integer.parseInt(st[0])], t = map[Integer.parseInt(st[1])];
			String label = s < 0 || t < 0 ? null : inserted.remove(key(s, t, directed));
			if (!e.getValue().equals(label)) c++;
		}
		return c + inserted.size();
	}

	static int exact(Graph a, Graph b, int[] map, int i, boolean[] used) {
		if (i == map.length) return cost(a, b, map);
		int best = Integer.MAX_VALUE;
		for (int j = -1; j < used.length; j++) {
			if (j >= 0 && used[j]) continue;
			map[i] = j;
			if (j >= 0) used[j] = true;
			best = Math.min(best, exact(a, b, map, i + 1, used));
			if (j >= 0) used[j] = false;
		}
		return best;
	}

	/** Rows: nodes of a, then one deletion each; columns: nodes of b, then one insertion each. */
	static int[] assignment(Graph a, Graph b) {
		int n = a.labels.size(), m = b.labels.size(), big = 1 << 20;
		double[][] c = new double[n + m][n + m];
		for (int i = 0; i < n + m; i++)
			for (int j = 0; j < n + m; j++)
				if (i < n && j < m)
					c[i][j] = (a.labels.get(i).equals(b.labels.get(j)) ? 0 : 1) + Math.abs(a.degree[i] - b.degree[j]);
				else if (i < n)
					c[i][j] = j - m == i ? 1 + a.degree[i] : big;
				else if (j < m)
					c[i][j] = i - n == j ? 1 + b.degree[j] : big;
		int[] map = new int[n];
		for (Hungarian.RowColumnPair p : new Hungarian(n + m, c).solve())
			if (p.row < n) map[p.row] = p.column < m ? p.column : -1;
		return map;
	}

	public static void main(String[] args) throws IOException {
		Graph a = new Graph(args[0]), b = new Graph(args[1]);
		int n = a.labels.size(), m = b.labels.size();
		int d = n <= 7 && m <= 7 ? exact(a, b, new int[n], 0, new boolean[m]) : cost(a, b, assignment(a, b));
		Files.write(Paths.get("ed.txt"), List.of(String.valueOf(d)));
	}
}
