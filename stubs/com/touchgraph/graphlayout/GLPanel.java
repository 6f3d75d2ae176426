// Stand-in for TouchGraph GraphLayout (com.touchgraph.graphlayout), which no registry serves: a plain panel drawing the nodes and edges of a .g graph file, and the touchgraph.jar viewer (main).
package com.touchgraph.graphlayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Reads a graph in the .g format that RomGraphNominal.WriteGFormat writes ("v id label" node lines,
 * "d|u source target label" edge lines, '%' comments) and draws the nodes on a circle, labelled,
 * with the edges between them (arrows when directed) and their labels.
 */
public class GLPanel extends JPanel {
    private final Map<String, String> nodes = new LinkedHashMap<String, String>(); // id -> label
    private final List<String[]> edges = new ArrayList<String[]>();                 // {kind, source, target, label}

    public GLPanel(String gFile) throws TGException {
        try {
            for (String line : Files.readAllLines(Paths.get(gFile), StandardCharsets.ISO_8859_1)) {
                // the lines of RomGraphNominal.WriteTouchGraphFormat, n_1[label="a"]; and n_1 --> n_2 [label="x"];, as .g lines
                line = line.trim().replaceAll("^n_(\\S+) --> n_(\\S+) \\[label=\"(.*)\"\\];$", "u $1 $2 $3")
                        .replaceAll("^n_(\\S+)\\[label=\"(.*)\"\\];$", "v $1 $2");
                String[] f = line.split("\\s+");
                if (f.length < 2 || line.startsWith("%")) continue;
                if (f[0].equals("v")) nodes.put(f[1], f.length > 2 ? f[2] : "");
                else if (f.length >= 3 && f[0].matches("[ud]")) {
                    edges.add(new String[] {f[0], f[1], f[2], f.length > 3 ? f[3] : ""});
                    for (int k = 1; k <= 2; k++) if (!nodes.containsKey(f[k])) nodes.put(f[k], f[k]);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new TGException("cannot read graph " + gFile, e);
        }
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(400, 400));
    }

    /** The touchgraph.jar stand-in that RomGraphNominal.DisplayGraph runs: shows the graph of the file given in a window. */
    public static void main(String[] args) throws TGException {
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new GLPanel(args[0]));
        frame.pack();
        frame.setVisible(true);
    }

    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int n = nodes.size(), cx = getWidth() / 2, cy = getHeight() / 2;
        double r = n < 2 ? 0 : Math.min(cx, cy) * 0.7;
        Map<String, int[]> pos = new LinkedHashMap<String, int[]>();
        int i = 0;
        for (String id : nodes.keySet()) {
            double a = 2 * Math.PI * i++ / Math.max(1, n) - Math.PI / 2;
            pos.put(id, new int[] {cx + (int) (r * Math.cos(a)), cy + (int) (r * Math.sin(a))});
        }
        FontMetrics fm = g.getFontMetrics();
        g.setStroke(new BasicStroke(1.5f));
        for (String[] e : edges) {
            int[] s = pos.get(e[1]), t = pos.get(e[2]);
            g.setColor(Color.ORANGE.darker());
            if (s == t) { g.drawOval(s[0], s[1] - 30, 30, 30); g.drawString(e[3], s[0] + 32, s[1] - 20); continue; }
            g.drawLine(s[0], s[1], t[0], t[1]);
            if (!e[0].equals("u")) { // arrow head short of the target box
                double a = Math.atan2(t[1] - s[1], t[0] - s[0]);
                int hx = t[0] - (int) (22 * Math.cos(a)), hy = t[1] - (int) (22 * Math.sin(a));
                g.fillPolygon(new int[] {hx, hx - (int) (10 * Math.cos(a - 0.4)), hx - (int) (10 * Math.cos(a + 0.4))},
                              new int[] {hy, hy - (int) (10 * Math.sin(a - 0.4)), hy - (int) (10 * Math.sin(a + 0.4))}, 3);
            }
            g.setColor(Color.DARK_GRAY);
            g.drawString(e[3], (s[0] + t[0]) / 2 + 3, (s[1] + t[1]) / 2 - 3);
        }
        for (Map.Entry<String, String> v : nodes.entrySet()) {
            int[] p = pos.get(v.getKey());
            int w = fm.stringWidth(v.getValue()) + 12, h = fm.getHeight() + 6;
            g.setColor(new Color(65, 105, 225));
            g.fillRoundRect(p[0] - w / 2, p[1] - h / 2, w, h, 8, 8);
            g.setColor(Color.WHITE);
            g.drawString(v.getValue(), p[0] - w / 2 + 6, p[1] + fm.getAscent() / 2 - 2);
        }
    }
}
