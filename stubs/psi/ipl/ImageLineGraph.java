// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called members of ImageLineGraph: chaining the black lines of an image into a .gom file and
// polygonising the chains into an SVG file of one element per line.
package psi.ipl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.media.jai.PlanarImage;

public class ImageLineGraph {

	// neighbour order used while following a line: 4-neighbours first, then diagonals
	private static final int[] ORDER = { 0, 2, 4, 6, 1, 3, 5, 7 };

	/** Chains the image file's black lines into prefix + ".gom". */
	public void imageChaining(String imageFile, String prefix) {
		PlanarImage pl = new ImageFile().imageRead(imageFile);
		if (pl != null)
			imageChaining(pl, prefix);
	}

	/**
	 * Thins the black pixels, then follows the lines between end points and junctions (and the
	 * closed loops) and writes them to prefix + ".gom": a line "width height count", then one chain
	 * per line: "closed(0|1) n x1 y1 ... xn yn".
	 */
	public void imageChaining(PlanarImage img, String prefix) {
		int w = img.getWidth(), h = img.getHeight();
		boolean[] fg = ImageLine.thin(ImageLine.blackMask(img), w, h);
		boolean[] node = new boolean[w * h];
		boolean[] used = new boolean[w * h];
		for (int i = 0; i < fg.length; i++)
			node[i] = fg[i] && ImageLine.neighbours(fg, w, h, i % w, i / w) != 2;
		List<List<Integer>> chains = new ArrayList<List<Integer>>();
		for (int s = 0; s < fg.length; s++) {
			if (!node[s]) continue;
			for (int k : ORDER) {
				int q = next(fg, w, h, s, k);
				if (q >= 0 && !node[q] && !used[q])
					chains.add(follow(fg, node, used, w, h, s, q));
			}
		}
		for (int s = 0; s < fg.length; s++) {
			if (!fg[s] || node[s] || used[s]) continue;
			used[s] = true;
			for (int k : ORDER) {
				int q = next(fg, w, h, s, k);
				if (q >= 0 && !used[q]) {
					List<Integer> c = follow(fg, node, used, w, h, s, q);
					int last = c.get(c.size() - 1);
					if (c.size() > 2 && adjacent(last, s, w))
						c.add(s);
					chains.add(c);
					break;
				}
			}
		}
		try (PrintWriter pw = new PrintWriter(new FileWriter(prefix + ".gom"))) {
			pw.println(w + " " + h + " " + chains.size());
			for (List<Integer> c : chains) {
				boolean closed = c.size() > 2 && c.get(0).equals(c.get(c.size() - 1));
				StringBuilder sb = new StringBuilder((closed ? 1 : 0) + " " + c.size());
				for (int p : c)
					sb.append(' ').append(p % w).append(' ').append(p / w);
				pw.println(sb);
			}
		} catch (IOException e) {
			System.out.println("imageChaining: " + e.getMessage());
		}
	}

	private static int next(boolean[] fg, int w, int h, int p, int k) {
		int x = p % w + ImageLine.DX[k], y = p / w + ImageLine.DY[k];
		return ImageLine.at(fg, w, h, x, y) ? y * w + x : -1;
	}

	private static boolean adjacent(int a, int b, int w) {
		return Math.abs(a % w - b % w) <= 1 && Math.abs(a / w - b / w) <= 1;
	}

	/** Follows a line from start through first until a node or a dead end. */
	private static List<Integer> follow(boolean[] fg, boolean[] node, boolean[] used, int w, int h, int start, int first) {
		List<Integer> c = new ArrayList<Integer>();
		c.add(start);
		c.add(first);
		used[first] = true;
		int prev = start, cur = first;
		while (true) {
			int nx = -1;
			for (int k : ORDER) {
				int q = next(fg, w, h, cur, k);
				if (q >= 0 && q != prev && node[q] && !(c.size() == 2 && q == start)) { nx = q; break; }
			}
			if (nx < 0)
				for (int k : ORDER) {
					int q = next(fg, w, h, cur, k);
					if (q >= 0 && !node[q] && !used[q]) { nx = q; break; }
				}
			if (nx < 0) return c;
			c.add(nx);
			if (node[nx]) return c;
			used[nx] = true;
			prev = cur;
			cur = nx;
		}
	}

	/**
	 * Wall-Danielsson polygonisation of the chains of a .gom file into prefix + ".svg": a segment
	 * ends once the area between the chain and its chord exceeds threshold/10 pixel per pixel of
	 * chord length (the threshold is in tenths of a pixel); its vertex is the chain point farthest
	 * from that chord.
	 */
	public void wdPolygonisation(String gom, int threshold, String prefix) {
		List<int[]> chains = readGom(gom);
		List<int[]> polys = new ArrayList<int[]>();
		for (int[] c : chains)
			polys.add(wallDanielsson(c, threshold / 10.0));
		writeSvg(chains, polys, prefix + ".svg");
	}

	/**
	 * Maximal-deviation (Ramer-Douglas-Peucker) polygonisation of the chains of a .gom file into
	 * prefix + ".svg": no chain point lies farther than threshold/10 pixel from its segment (the
	 * threshold is in tenths of a pixel).
	 */
	public void mdPolygonisation(String gom, double threshold, String prefix) {
		List<int[]> chains = readGom(gom);
		List<int[]> polys = new ArrayList<int[]>();
		for (int[] c : chains) {
			int n = c.length / 2 - 1;
			boolean[] keep = new boolean[n + 1];
			keep[0] = keep[n] = true;
			if (c[0] == 1) {
				// closed: also keep the point farthest from the start
				int far = 1;
				for (int i = 1; i < n; i++)
					if (d2(c, i, 0) > d2(c, far, 0)) far = i;
				keep[far] = true;
				rdp(c, 0, far, threshold / 10.0, keep);
				rdp(c, far, n, threshold / 10.0, keep);
			} else
				rdp(c, 0, n, threshold / 10.0, keep);
			polys.add(kept(c, keep));
		}
		writeSvg(chains, polys, prefix + ".svg");
	}

	// a chain is stored as {closed, x0, y0, x1, y1, ...}; point i is at 1+2i
	private static int px(int[] c, int i) { return c[1 + 2 * i]; }
	private static int py(int[] c, int i) { return c[2 + 2 * i]; }

	private static double d2(int[] c, int i, int j) {
		double dx = px(c, i) - px(c, j), dy = py(c, i) - py(c, j);
		return dx * dx + dy * dy;
	}

	private static void rdp(int[] c, int a, int b, double eps, boolean[] keep) {
		if (b <= a + 1) return;
		double dx = px(c, b) - px(c, a), dy = py(c, b) - py(c, a), len = Math.sqrt(dx * dx + dy * dy);
		int best = -1;
		double bd = -1;
		for (int i = a + 1; i < b; i++) {
			double ex = px(c, i) - px(c, a), ey = py(c, i) - py(c, a);
			double d = len == 0 ? Math.sqrt(ex * ex + ey * ey) : Math.abs(dx * ey - dy * ex) / len;
			if (d > bd) { bd = d; best = i; }
		}
		if (bd > eps) {
			keep[best] = true;
			rdp(c, a, best, eps, keep);
			rdp(c, best, b, eps, keep);
		}
	}

	private static int[] wallDanielsson(int[] c, double eps) {
		int n = c.length / 2 - 1;
		boolean[] keep = new boolean[n + 1];
		keep[0] = keep[n] = true;
		int s = 0;
		double area = 0;
		for (int j = s + 1; j <= n; j++) {
			double ax = px(c, j - 1) - px(c, s), ay = py(c, j - 1) - py(c, s);
			double bx = px(c, j) - px(c, s), by = py(c, j) - py(c, s);
			area += (ax * by - ay * bx) / 2;
			double len = Math.sqrt(bx * bx + by * by);
			if (Math.abs(area) > eps * len && j - 1 > s) {
				// the vertex goes where the chain bends most: its point farthest from the chord
				s = farthest(c, s, j);
				keep[s] = true;
				area = 0;
				j = s;
			}
		}
		return kept(c, keep);
	}

	private static int farthest(int[] c, int a, int b) {
		double dx = px(c, b) - px(c, a), dy = py(c, b) - py(c, a);
		int best = a + 1;
		double bd = -1;
		for (int i = a + 1; i < b; i++) {
			double d = Math.abs(dx * (py(c, i) - py(c, a)) - dy * (px(c, i) - px(c, a)));
			if (d > bd) { bd = d; best = i; }
		}
		return best;
	}

	private static int[] kept(int[] c, boolean[] keep) {
		int m = 0;
		for (boolean k : keep) if (k) m++;
		int[] p = new int[2 * m];
		m = 0;
		for (int i = 0; i < keep.length; i++)
			if (keep[i]) { p[m++] = px(c, i); p[m++] = py(c, i); }
		return p;
	}

	private static List<int[]> readGom(String gom) {
		List<int[]> chains = new ArrayList<int[]>();
		try (BufferedReader br = new BufferedReader(new FileReader(gom))) {
			br.readLine();
			String l;
			while ((l = br.readLine()) != null) {
				String[] t = l.trim().split(" ");
				int n = Integer.parseInt(t[1]);
				int[] c = new int[1 + 2 * n];
				c[0] = Integer.parseInt(t[0]);
				for (int i = 0; i < 2 * n; i++)
					c[1 + i] = Integer.parseInt(t[2 + i]);
				chains.add(c);
			}
		} catch (IOException e) {
			System.out.println("polygonisation: " + e.getMessage());
		}
		return chains;
	}

	/**
	 * Two header lines, then one element per line with integer coordinates: a closed chain gives a
	 * polygon (its closing point dropped), an open chain a polyline, or a line when two vertices
	 * remain; the last line closes the svg element.
	 */
	private static void writeSvg(List<int[]> chains, List<int[]> polys, String file) {
		try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
			pw.println("<?xml version=\"1.0\" standalone=\"no\"?> <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">");
			pw.println("<svg xmlns=\"http://www.w3.org/2000/svg\">");
			for (int i = 0; i < polys.size(); i++) {
				int[] p = polys.get(i);
				boolean closed = chains.get(i)[0] == 1;
				int m = p.length / 2 - (closed ? 1 : 0);
				if (closed && m >= 3) {
					pw.println("<polygon points=\"" + points(p, m) + "\" style=\"fill:none;stroke:black;stroke-width:1\"/>");
				} else if (m >= 3) {
					pw.println("<polyline points=\"" + points(p, m) + "\" style=\"fill:none;stroke:black;stroke-width:1\"/>");
				} else if (m == 2) {
					pw.println("<line x1=\"" + p[0] + "\" y1=\"" + p[1] + "\" x2=\"" + p[2] + "\" y2=\"" + p[3]
							+ "\" style=\"stroke:black;stroke-width:1\"/>");
				}
			}
			pw.println("</svg>");
		} catch (IOException e) {
			System.out.println("polygonisation: " + e.getMessage());
		}
	}

	private static String points(int[] p, int m) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m; i++)
			sb.append(i > 0 ? " " : "").append(p[2 * i]).append(',').append(p[2 * i + 1]);
		return sb.toString();
	}
}
