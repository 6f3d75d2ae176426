/*
 * Holds an ordered, growable list of PixelLight entries that callers can also reach directly.
 * getACopy returns a new manager whose list holds each entry's getCopy result, in the same order.
 */
package rom.ImageProcessingPkg;

import java.util.ArrayList;

public class RomPixelLightManager {
    public ArrayList<PixelLight> Pixels;

    public RomPixelLightManager() {
        super();
        Pixels = new ArrayList<PixelLight>();
    }

    public void AddPixel(PixelLight p) {
        Pixels.add(p);
    }

    public void RemovePixel(int i) {
        Pixels.remove(i);
    }

    public RomPixelLightManager getACopy() {
        RomPixelLightManager m = new RomPixelLightManager();
        for (int i = 0; i < Pixels.size(); i++) {
            PixelLight p = Pixels.get(i);
            m.AddPixel(p.getCopy());
        }
        return m;
    }
}
