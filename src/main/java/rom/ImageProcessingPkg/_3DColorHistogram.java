/*
 * Builds a 3-D color histogram by splitting each channel axis into bins of width
 * QuantificationStep, counting pixels per bin, and comparing two such histograms. AddPixel must be
 * called for every pixel before NormalizeHisto, which turns counts into fractions by dividing by
 * nbpixels. Calling NormalizeHisto again divides once more, and calling it with no pixels gives
 * 0/0, which is NaN. Distance then works on two histograms built with the same bin count.
 */
package rom.ImageProcessingPkg;

import rom.RomExceptionPkg.RomException;

public class _3DColorHistogram
   {
    public double [][][] Histo ;
    public int         QuantificationStep ;
    public int         NbMaxValuesOnAxis  ;
    public int         nbpixels ;

    _3DColorHistogram(int QuantificationStep, int  NbMaxValuesOnAxis)
    {
       this.QuantificationStep = QuantificationStep ;
       this.NbMaxValuesOnAxis  = NbMaxValuesOnAxis  ;
       // Division rounded up gives the bins per axis, e.g. 256/4 = 64, so 64*64*64 bins.
       int nbcluster = (int)(NbMaxValuesOnAxis + QuantificationStep - 1)/QuantificationStep ;
       this.Histo      = new double[nbcluster][nbcluster][nbcluster] ;
       this.InitializeHisto() ;
       nbpixels = 0 ;
    }

    private void InitializeHisto()
    {
        for(int r=0;r<this.Histo.length;r++)
            for(int g=0;g<this.Histo[r].length;g++)
                for(int b=0;b<this.Histo[r][g].length;b++)
                {
                    this.Histo[r][g][b] = 0  ;
                }
    }
    public void AddPixel(RomPixel p)
    {
        // A channel value v falls in bin floor(v / step); for example 255 with step 4 goes to bin
        // 63. A negative value, or one whose bin reaches the bin count, indexes outside the array
        // and throws.
        int r = (int)Math.floor( (double)p.GetRed() /QuantificationStep ) ;
        int g = (int)Math.floor( (double)p.GetGreen()/QuantificationStep) ;
        int b = (int)Math.floor( (double)p.GetBlue()/QuantificationStep ) ;
        this.Histo[r][g][b] = this.Histo[r][g][b] + 1 ;
        nbpixels++ ;
    }
    public void NormalizeHisto()
    {
        for(int r=0;r<this.Histo.length;r++)
            for(int g=0;g<this.Histo[r].length;g++)
                for(int b=0;b<this.Histo[r][g].length;b++)
                {
                    this.Histo[r][g][b] = this.Histo[r][g][b]/nbpixels ;
                }
    }
    /**
     * Divides the sum of absolute bin differences by the sum of both histograms' totals. For two
     * normalized histograms the divisor is 2, so identical ones give 0 and ones with no shared
     * bins give 2 / 2 = 1. Checking the first axis is enough because each histogram is a cube.
     */
    public double Distance(_3DColorHistogram histo3Dr2) throws RomException
    {
       double diff = 0 ;
       double norme = 0 ;
       if ( this.Histo.length != histo3Dr2.Histo.length )
           throw new RomException("Error Histograms Must be the same size") ;
       for(int r=0;r<this.Histo.length;r++)
           for(int g=0;g<this.Histo[r].length;g++)
               for(int b=0;b<this.Histo[r][g].length;b++)
               {
                   diff = diff + Math.abs( this.Histo[r][g][b]-histo3Dr2.Histo[r][g][b]) ;
                   norme= norme+ Math.abs( this.Histo[r][g][b]+histo3Dr2.Histo[r][g][b]) ;
               }
       return diff/norme ;
    }
}
