// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

/**
 * Runs the named operation at once (see Ops for the operations and their parameters) and returns the result.
 * Operation names are case-insensitive.
 */
public final class JAI {
	/** Hint key whose value, a BorderExtender, says how area operations read outside the source. */
	public static final RenderingHints.Key KEY_BORDER_EXTENDER = new RenderingHints.Key(1) {
		@Override public boolean isCompatibleValue(Object val) { return val == null || val instanceof BorderExtender; }
	};

	private JAI() {}

	public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
		return Ops.run(opName, args, hints);
	}

	public static RenderedOp create(String opName, ParameterBlock args) {
		return create(opName, args, null);
	}

	/** For fileload: the parameter is the file name. */
	public static RenderedOp create(String opName, Object param) {
		return create(opName, new ParameterBlock().add(param), null);
	}

	public static RenderedOp create(String opName, RenderedImage src) {
		return create(opName, new ParameterBlock().addSource(src), null);
	}

	public static RenderedOp create(String opName, RenderedImage src, Object param) {
		return create(opName, new ParameterBlock().addSource(src).add(param), null);
	}

	public static RenderedOp create(String opName, RenderedImage src, Object param1, Object param2) {
		return create(opName, new ParameterBlock().addSource(src).add(param1).add(param2), null);
	}
}
