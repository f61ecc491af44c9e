/*
 * Renders a function tree as one image shown in a Swing panel. The constructor walks the tree once
 * with a visitor. Leaves become 60-by-30 labelled boxes, each colored by its kind, and each inner
 * node places its child images 60 pixels below a circle holding its operator label, joined to them
 * by lines. The finished image is kept and painted at the top-left on each repaint, so changes
 * made to the function afterwards are not shown.
 */
package de.dravivia.fa.plotter;

import de.dravivia.fa.Standard;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionVisitor;
import de.dravivia.fa.functions.impl.ConstantFunction;
import de.dravivia.fa.functions.impl.DerivatingFunction;
import de.dravivia.fa.functions.impl.IdentityFunction;
import de.dravivia.fa.functions.impl.IntegratingFunction;
import de.dravivia.fa.functions.impl.SimpleOperationFunction;
import de.dravivia.fa.functions.impl.VariableFunction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class JFunctionTreeDrawer extends JPanel {

	private class Drawer implements FunctionVisitor<Image> {

		/**
		 * Measures the text in the font of the given graphics; the callers use it to center labels
		 * horizontally.
		 */
		protected int textWidth(Graphics g2d, String output) {
			return g2d.getFontMetrics().charsWidth(output.toCharArray(), 0, output.length());
		}

		@Override
		public Image visit(ConstantFunction f) {
			Image img = new BufferedImage(60, 30, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(new Color(227, 227, 227));
			g.fillRect(0, 0, 60, 30);

			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 59, 29);

			String out = Standard.formatNumber(f.getConstantValue());
			int ow = textWidth(g, out);

			// Centers the label on x = 30, the middle of the 60-pixel box; y = 19 is the text
			// baseline, which puts the text near the box's vertical middle.
			g.drawString(out, 30 - ow / 2, 19);

			return img;
		}

		@Override
		public Image visit(IdentityFunction f) {
			Image img = new BufferedImage(60, 30, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(new Color(227, 255, 255));
			g.fillRect(0, 0, 60, 30);

			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 59, 29);

			String out = "x";
			int ow = textWidth(g, out);

			g.drawString(out, 30 - ow / 2, 19);

			return img;
		}

		@Override
		public Image visit(VariableFunction f) {
			Image img = new BufferedImage(60, 30, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(new Color(255, 227, 255));
			g.fillRect(0, 0, 60, 30);

			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 59, 29);

			String out = f.getVariableName();
			int ow = textWidth(g, out);

			g.drawString(out, 30 - ow / 2, 19);

			return img;
		}

		@Override
		public Image visit(SimpleOperationFunction f) {
			Image left = f.getFunction1().acceptVisitor(this);
			Image right = f.getFunction2().acceptVisitor(this);

			int lw = left.getWidth(JFunctionTreeDrawer.this);
			int lh = left.getHeight(JFunctionTreeDrawer.this);

			int rw = right.getWidth(JFunctionTreeDrawer.this);
			int rh = right.getHeight(JFunctionTreeDrawer.this);

			// Children sit side by side with a 10-pixel gap, with a 60-pixel band above them for
			// the circle; two leaves give 60 + 60 + 10 = 130 by 30 + 60 = 90.
			int w = lw + rw + 10;
			int h = Math.max(lh, rh) + 60;

			Image img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);

			g.drawImage(left, 0, 60, JFunctionTreeDrawer.this);
			g.drawImage(right, lw + 10, 60, JFunctionTreeDrawer.this);

			g.setColor(Color.BLACK);

			// Lines run from the top center of each child to (w/2, 13), inside the circle centered
			// at y = 15, and the circle filled next covers their upper ends.
			g.drawLine(lw / 2, 60, w / 2, 13);
			g.drawLine(lw + 10 + rw / 2, 60, w / 2, 13);

			g.setColor(Color.WHITE);
			g.fillOval(w / 2 - 15, 0, 30, 30);

			g.setColor(Color.BLACK);
			g.drawOval(w / 2 - 15, 0, 30, 30);

			// '#' stays only when the type matches none of the listed cases.
			String out = "#";

			switch (f.getType()) {
				case ADD:
					out = "+";
					break;

				case SUBTRACT:
					out = "-";
					break;

				case MULTIPLY:
					out = "*";
					break;

				case DIVIDE:
					out = "/";
					break;

				case POWER:
					out = "^";
					break;
			}

			int ow = textWidth(g, out);
			g.drawString(out, (w - ow) / 2, 19);

			return img;
		}

		@Override
		public Image visit(DerivatingFunction f) {
			Image orig = f.getDerivated().acceptVisitor(this);

			int ow = orig.getWidth(JFunctionTreeDrawer.this);
			int oh = orig.getHeight(JFunctionTreeDrawer.this);
			// The node is exactly as wide as its child, so the circle and the single line sit
			// centered above the child.
			int w = ow;
			int h = oh + 60;

			Image img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);

			g.drawImage(orig, 0, 60, JFunctionTreeDrawer.this);

			g.setColor(Color.BLACK);

			g.drawLine(ow / 2, 60, w / 2, 13);

			g.setColor(Color.WHITE);
			g.fillOval(w / 2 - 15, 0, 30, 30);

			g.setColor(Color.BLACK);
			g.drawOval(w / 2 - 15, 0, 30, 30);

			String out = "der";

			int osw = textWidth(g, out);
			g.drawString(out, (w - osw) / 2, 19);

			return img;
		}

		@Override
		public Image visit(IntegratingFunction f) {
			// Uses the same layout as the derivative node; only the circle label differs.
			Image orig = f.getIntegrated().acceptVisitor(this);

			int ow = orig.getWidth(JFunctionTreeDrawer.this);
			int oh = orig.getHeight(JFunctionTreeDrawer.this);
			int w = ow;
			int h = oh + 60;

			Image img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
			Graphics g = img.getGraphics();

			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);

			g.drawImage(orig, 0, 60, JFunctionTreeDrawer.this);

			g.setColor(Color.BLACK);

			g.drawLine(ow / 2, 60, w / 2, 13);

			g.setColor(Color.WHITE);
			g.fillOval(w / 2 - 15, 0, 30, 30);

			g.setColor(Color.BLACK);
			g.drawOval(w / 2 - 15, 0, 30, 30);

			String out = "int";

			int osw = textWidth(g, out);
			g.drawString(out, (w - osw) / 2, 19);

			return img;
		}

	}

	private static final long serialVersionUID = -4780344385225835832L;

	private Image             result;

	public JFunctionTreeDrawer(Function f) {
		super();

		// Rendering happens eagerly here, so the whole tree is drawn at construction.
		result = f.acceptVisitor(new Drawer());
	}

	@Override
	public void paint(Graphics g) {
		if (result != null) {
			// Draws at the image's own size without scaling to the panel, so a tree larger than
			// the panel is cut off.
			g.drawImage(result, 0, 0, result.getWidth(this), result.getHeight(this), this);
		}
	}

}
