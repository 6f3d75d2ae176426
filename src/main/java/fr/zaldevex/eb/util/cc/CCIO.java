/*
 * Reads a text list of connected-component bounding boxes, groups the components into a requested
 * number of clusters, and writes and draws the result. readCCFile fills the shared state (image
 * size, component count and the ccc table) that the clustering, graph and drawing methods read, so
 * it must run first. createMSTPartition and createCAHPartition build a pairwise distance matrix
 * from getDistanceBetweenCC, merge components through a UnionFind, and write one cluster label per
 * line. readPartitionFile reads such a file back and sizes the palette, and createPartitionImage
 * outlines each box in its cluster's color into a JPEG. createGraph instead writes a weighted
 * adjacency list built from getForce.
 */
package fr.zaldevex.eb.util.cc;

import cern.colt.bitvector.BitVector;
import cern.colt.list.IntArrayList;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

public class CCIO {

    
    /**
     * Row i is {area, x, y, width, height} of component i, in input-file order; getForce,
     * getDistanceBetweenCC and the drawing code all index by this column order.
     */
    private int[][] ccc; //bbox of connected components
    private int nrColors; //nr of colors
    private int w, h; //w and h of the image
    private int nrCC; //nr of connected components
    
    /**
     * Palette indexed by partition label; createColors rebuilds it each time readPartitionFile
     * runs.
     */
    Color[] colors;
    
    
    public CCIO(){};
    
      
    /**
     * Expects three lines holding width, height and component count, then one whitespace-separated
     * line per component. The first token of each component line is discarded and the next five
     * become area, x, y, width and height. A file with fewer component lines than the count makes
     * readLine return null, and the tokenizer then throws.
     */
    public void readCCFile(String inputFileName ) throws  Exception{
        BufferedReader fin = new BufferedReader(new InputStreamReader(new FileInputStream(inputFileName))); 
         String s1 = fin.readLine();
         String s2=fin.readLine();  
         String s3 =  fin.readLine();
         w = (new Integer(s1.trim())).intValue();
         h = (new Integer(s2.trim())).intValue();
         nrCC =(new Integer(s3.trim())).intValue();
         // Replaces any table left from an earlier read.
         ccc = new int[nrCC][5];
         
         for(int i=0;i<nrCC;i++){
             String s = fin.readLine();
             StringTokenizer st = new StringTokenizer(s);
             st.nextToken();
             String areaS = st.nextToken(); 
             String xsS = st.nextToken();  
             String ysS = st.nextToken();
             String wS = st.nextToken();
             String hS = st.nextToken(); 
             
             ccc[i][0] =  (new Integer(areaS)).intValue();
             ccc[i][1] =  (new Integer(xsS)).intValue();
             ccc[i][2] =  (new Integer(ysS)).intValue();
             ccc[i][3] =  (new Integer(wS)).intValue();
             ccc[i][4] =  (new Integer(hS)).intValue();             
          }
          fin.close();
          
    }
    
    
    /**
     * Each line must hold one integer label, and line k gives the cluster of component k from
     * readCCFile. nrColors becomes the largest label plus one, so labels are expected to run from
     * 0 upward, as the partition writers below produce. Example: labels 0,2,1,2 give max 2 and a
     * three-color palette.
     */
    public IntArrayList readPartitionFile(String inputFileName) throws Exception{
        BufferedReader fin = new BufferedReader(new InputStreamReader(new FileInputStream(inputFileName))); 
         
        IntArrayList ial = new IntArrayList();
        int max = -1;
        
        String line = "";
        boolean isTheFirstTime = true;         
        do{ 
            line = fin.readLine();
            if( line==null ) break;   
            
            int c = (new Integer(line.trim())).intValue();
            ial.add(c);
            
            // The first label seeds max, so the result does not depend on the initial -1.
            if(isTheFirstTime){
                max = c;
                isTheFirstTime = false;
            }
            else if( c > max ) {
                 max = c;
             }
        
        }while(line!=null);
        fin.close();
        System.out.println(" max="+max+" "+ial.size());
        nrColors = max + 1;
        createColors(nrColors);
        
        return ial;
        }
    
        
    /**
     * Draws at the size read by readCCFile, so that must be called first. Labels are consumed in
     * component order, and each label indexes the palette built while reading them.
     */
    public void createPartitionImage(String partitionFile, String out)throws Exception{
        IntArrayList ial = readPartitionFile(partitionFile);
        
        int imageType = BufferedImage.TYPE_INT_RGB;
        BufferedImage img = new BufferedImage(w,h,imageType);
        Graphics2D g2 = (Graphics2D)img.getGraphics();
        g2.setBackground(Color.white);
        g2.clearRect(0,0,w,h);
        
        g2.setColor(Color.black);
        // Inside this loop w and h are the local box size and shadow the image-size fields used
        // above.
        for(int i=0;i<nrCC;i++){
            int color = ial.get(i); 
            Color c = colors[color]; 
            int x  = ccc[i][1];
            int y  = ccc[i][2];
            int w  = ccc[i][3];
            int h  = ccc[i][4];
            g2.setColor(c);
            // Two nested outlines, the second inset by one pixel on every side, give a border two
            // pixels thick. drawRect covers width+1 by height+1 pixels, so a box at x 10 with
            // width 20 is traced from 10 to 30 and then from 11 to 29.
            g2.drawRect(x,y,w,h);
            g2.drawRect(x+1,y+1,w-2,h-2);
        }
        
        
       try{
         
         // Uses the JDK-internal com.sun JPEG encoder; a write failure is printed rather than
         // thrown.
         FileOutputStream fos = new FileOutputStream(new File(out));
         JPEGImageEncoder codec = JPEGCodec.createJPEGEncoder( fos );
         codec.encode(img);
         fos.close();
       
       }catch(Exception e ){
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Labels 0 to 3 get blue, red, yellow and green in that order, as many as nrColors allows.
     * Labels from 4 upward get random components in 0..254, so their colors change between runs.
     */
    private void createColors(int nrColors) {
        colors = new Color[nrColors];
        if(nrColors==1){
            colors[0] = Color.BLUE;
            return;
        }
        if(nrColors==2){
            colors[0] = Color.BLUE;
            colors[1] = Color.RED;
            return;
        }
        if(nrColors==3){
            colors[0] = Color.BLUE;
            colors[1] = Color.RED;
            colors[2] = Color.YELLOW;
            return;
        }
        if(nrColors==4){
            colors[0] = Color.BLUE;
            colors[1] = Color.RED;
            colors[2] = Color.YELLOW;
            colors[3] = Color.GREEN;
            return;
        }
        
        colors[0] = Color.BLUE;
        colors[1] = Color.RED;
        colors[2] = Color.YELLOW;
        colors[3] = Color.GREEN;
        
        for(int i=4;i<nrColors;i++)
            colors[i] = new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255));
         
    }
    
    
    /**
     * Writes a header of vertex count, edge count and the flag 1, then one line per component
     * listing 1-based neighbour numbers, each followed by an integer weight. A pair becomes an
     * edge when its getForce value exceeds the threshold and stays nonzero after truncation to
     * int. The header counts each such pair once, while the lists show it under both ends.
     */
    public void createGraph(String out, double treshold)
    {
        
        DataOutputStream dos = null;
        try{
            dos = new DataOutputStream( new FileOutputStream(out) );
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        
        // Symmetric int matrix of size nrCC squared; zero means no edge.
        int [][] forces = new int[nrCC][nrCC];
        int index=0;
        for (int i = 0; i<nrCC-1 ;i++){
            for(int j = i+1; j< nrCC; j++){
               double force = getForce(ccc[i],ccc[j]); 
               if(force > treshold){ 
                  forces[i][j] = (int)force;
                  forces[j][i] = (int)force;
                  if((int)force != 0) index++;   
               }
               
            }
        }
   
        //write to the file
        try{
                dos.writeBytes(nrCC + " " + index + " 1 "); 
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
             for(int i=0;i<nrCC;i++){
                 // Each vertex line starts on a new line, so the header stays alone on the first
                 // line and a vertex with no edges still gets an empty line.
                 dos.writeBytes("\n ");
                 for(int j=0; j<nrCC; j++){
                    if( forces[i][j] !=0 ){
                        dos.writeBytes( (j+1)+" " );
                        dos.writeBytes( forces[i][j]+" " );
                    }  
                  }
              }
        }catch(Exception e){
            e.printStackTrace();
        }


        try{
            dos.close();
        }catch(Exception e ){
            e.printStackTrace();
        } 

    }
    
    
    
     /**
      * Returns (1 + d) / (areaA * areaB), where d is the squared distance between box centers
      * computed with integer halves of width and height. Example: areas 10 and 20 with centers 3
      * and 4 apart give d = 25, f = 200/26 and a result of 0.13. The value therefore grows with
      * distance and shrinks as areas grow, and a zero area makes f zero and the result infinite.
      */
     private double getForce(int[] a, int[] b){
        double res  = 0;
      
        double k1 = 1;
        double k2 = 1;
        
        int xcA = a[1] + (a[3])/2;
        int xcB = b[1] + (b[3])/2;
        int ycA = a[2] + (a[4])/2;
        int ycB = b[2] + (b[4])/2;
        double d =  (xcA-xcB)*(xcA-xcB) +  (ycA-ycB)*(ycA-ycB); 
        
        double f = (k1*a[0]*b[0])/(1+(k2*d)); 
        
        res = 1/f;
        return res;
     } 
     
    /**
     * Compares both ends of interval [x1, x1+w1] with both ends of [x2, x2+w2] and returns the
     * smallest of the four absolute differences. Example: (0,10) and (12,5) give 12, 2, 17 and 7,
     * so 2.
     */
    private double minDist4Lines(int x1, int w1, int x2, int w2){
        double[] d = new double[4];
        d[0] = Math.abs(x1-x2);
        d[1] = Math.abs(x1+w1-x2);
        d[2] = Math.abs(x1-x2-w2);
        d[3] = Math.abs(x1+w1-x2-w2);
        Arrays.sort(d);
        return d[0];
    } 
     
    /**
     * Scans all six pairs among the first four points and returns the smallest Euclidean distance;
     * both arrays need at least four entries.
     */
    private double minDist4Points(int[] xs, int[] ys){
       double min = Double.MAX_VALUE; 
       for(int i=0;i<3;i++){
           for(int j=i+1;j<4;j++){
               double distance = (xs[i]-xs[j])*(xs[i]-xs[j]) + (ys[i]-ys[j])*(ys[i]-ys[j]);
               distance = Math.sqrt(distance); 
               if(distance < min)
                   min = distance; 
           }
       } 
       return min;
    } 
     
    
     /**
      * A component of area 1 is put at the largest possible distance from everything. Otherwise
      * the smaller of the horizontal and vertical edge gaps from minDist4Lines is averaged with
      * the squared center distance. Example: a = {5,0,0,10,10} and b = {5,12,0,5,10} give gaps 2
      * and 0, so 0. Centers (5,5) and (14,5) give 81, and the result is 40.5.
      */
     private double getDistanceBetweenCC(int[] a, int[] b){
        double res  = 0;
        if(a[0]==1 || b[0]==1) return Double.MAX_VALUE; 
            
        int x1 = a[1];
        int y1 = a[2];
        int w1 = a[3];
        int h1 = a[4];
        
        int x2 = b[1];
        int y2 = b[2];
        int w2 = b[3];
        int h2 = b[4]; 
        
        double d1 = minDist4Lines(x1,w1,x2,w2);
        double d2 = minDist4Lines(y1,h1,y2,h2);
        res = Math.min(d1,d2); 
        
        int xcA = a[1] + (a[3])/2;
        int xcB = b[1] + (b[3])/2;
        int ycA = a[2] + (a[4])/2;
        int ycB = b[2] + (b[4])/2;
        double d =  (xcA-xcB)*(xcA-xcB) +  (ycA-ycB)*(ycA-ycB);
        
        res =(res+d)/2;
        
        return res;
     } 
     
    
    
    /**
     * Merges the two closest components in different sets, one pair per pass, until nrParts sets
     * remain or a merge at distance 10000 or more has been made. It then writes one label per
     * component. Pairs whose distance does not exceed the threshold keep 0 in the matrix, so they
     * rank as closest and are joined first. Each pass rescans every pair with findSet, which costs
     * about nrCC squared lookups.
     */
    public void createMSTPartition(String partitionFile, int nrParts, double thresholdForGraph){
        System.out.println("threshold="+thresholdForGraph);
        
        double [][] forces = new double[nrCC][nrCC];
        for(int i = 0; i<nrCC-1 ;i++){
            forces[i][i] = Double.MAX_VALUE;
            for(int j = i+1; j< nrCC; j++){
               double force = getDistanceBetweenCC(ccc[i],ccc[j]); 
               if(force > thresholdForGraph ){ 
                  forces[i][j] = force;
                  forces[j][i] = force; 
               }
            }
        }  
        
        boolean[][] visited = new boolean[nrCC][nrCC];
        int currentNrParts=nrCC;
        
        UnionFind uf = new UnionFind(nrCC);
        
        double min=0;
        // min starts at 0, so only the part count can stop the first pass. Afterwards it holds the
        // distance of the last merge, so this test stops the loop only after that merge is done.
        while(currentNrParts > nrParts && min<10000){
            min = Double.MAX_VALUE;
            int iMin=0, jMin=0;
            for(int i = 0; i<nrCC-1 ;i++){
                for(int j = i+1; j< nrCC; j++){
                    // Pairs already in the same set are skipped. If none are left, min stays at
                    // Double.MAX_VALUE and iMin and jMin stay 0, so the loop ends after this pass.
                    if(uf.findSet(i)==uf.findSet(j)) continue;
                    if( forces[i][j] < min){
                        min = forces[i][j];
                        iMin =i; jMin=j;
                    }
                }
            }
            
            uf.union(iMin,jMin);
            currentNrParts--;
            if(currentNrParts % 10 == 0 )
                System.out.println(" clusters="+currentNrParts+" minForce="+min+" iMin="+iMin+" jMin="+jMin+" set iMin="+uf.findSet(iMin)+" set jMin="+uf.findSet(jMin));
        }    
        
        
   
        //create the partition file
        try{
              // Distinct set roots are sorted and renumbered 0, 1, 2 and so on, so labels are
              // dense and ordered by root. aux is indexed by root and therefore needs roots below
              // nrCC. Example: roots 7, 2, 7 become labels 1, 0, 1.
              DataOutputStream dos = new DataOutputStream(new FileOutputStream(partitionFile));
              //number the sets of the uf from 0 and write one label per component
              
              IntArrayList ial = new IntArrayList();
              for(int i=0;i<nrCC;i++){
                  int x = uf.findSet(i);
                  if(!ial.contains(x)) ial.add(x); 
              }
              ial.sort();
              int[] aux = new int[nrCC];
              for(int i=0;i<ial.size();i++)
                  aux[ial.get(i)] = i;
              for(int i=0;i<nrCC;i++){
                  int x = uf.findSet(i);
                  dos.writeBytes(aux[x]+"\n");
              }
              dos.close();
        }catch(Exception e ){
            e.printStackTrace();
        }  
        
    } 
      
    
    /**
     * Each pass joins the alive pair with the largest distance, the opposite direction to
     * createMSTPartition. Passes continue while more than nrParts components are alive and that
     * distance is positive. Pairs at or below the integer threshold keep 0 and are never chosen.
     * In each pass the lower-numbered of the two goes dead, and the survivor's column takes, row
     * by row, the larger of the two merged columns.
     */
    public void createCAHPartition(String partitionFile, int nrParts, int thresholdForGraph){
        //all components start alive
        BitVector isAlive = new BitVector(nrCC);
        isAlive.not();
        
        //initialize the matrix
        double [][] forces = new double[nrCC][nrCC];
        int index =0;
        
        double maxForce = -1;
        int iMax=0,jMax=0;
        
        for(int i = 0; i<nrCC-1 ;i++){
            for(int j = i+1; j< nrCC; j++){
               double force = getDistanceBetweenCC(ccc[i],ccc[j]); 
               if(force > thresholdForGraph){ 
                  forces[i][j] = force;
                  forces[j][i] = force;
                  
                  if(force>maxForce){
                      maxForce = force;
                      iMax = i;
                      jMax = j;
                  }
                  
                  
                  index++;   
               }
               
            }
        } 
                
        
        UnionFind uf = new UnionFind(nrCC);
        
        while(isAlive.cardinality() >nrParts && maxForce > 0 ){
            if( isAlive.cardinality() % 10 ==1){
               System.out.println("nrClusters="+ isAlive.cardinality());
               System.out.println("maxForce="+maxForce+" iMax="+iMax+" jMax="+jMax);
            }

            //merge in the uf
            uf.union(iMax,jMax);
            // Example: iMax = 2 and jMax = 5 kill component 2 and set forces[i][5] to
            // max(forces[i][5], forces[i][2]) for every i; the survivor's row keeps its earlier
            // values.
            if(iMax<jMax){
                //mark iMax as dead
                isAlive.put(iMax,false);
                
                //update the forces of jMax
                for(int i = 0; i<nrCC;i++)
                     forces[i][jMax] = Math.max(forces[i][jMax], forces[i][iMax]);
            }
            else{
                //mark jMax as dead
                isAlive.put(jMax,false);
                
                //update the forces of iMax
                for(int i = 0; i<nrCC;i++)
                     forces[i][iMax] = Math.max(forces[i][jMax], forces[i][iMax]);
            }
            
            //recompute maxForce
             maxForce = -1;
             // Scans ordered alive pairs in both directions, since only columns were updated; dead
             // rows and columns stay in the matrix but are skipped. With fewer than two alive
             // components maxForce stays -1, which ends the loop.
             for(int i = 0; i<nrCC;i++){
                 if(isAlive.get(i)==false) continue;
                 for(int j=0;j<nrCC;j++){
                     if( isAlive.get(j)==false) continue;
                     if (i==j) continue;
                     if( forces[i][j] > maxForce) {
                         maxForce = forces[i][j];
                         iMax = i;
                         jMax = j;
                     }
                 }
             }
        }
        
       // Same renumbering and output format as createMSTPartition, so readPartitionFile reads
       // either file.
       try{
              DataOutputStream dos = new DataOutputStream(new FileOutputStream(partitionFile));
              //number the sets of the uf from 0 and write one label per component
              
              IntArrayList ial = new IntArrayList();
              for(int i=0;i<nrCC;i++){
                  int x = uf.findSet(i);
                  if(!ial.contains(x)) ial.add(x); 
              }
              ial.sort();
              int[] aux = new int[nrCC];
              for(int i=0;i<ial.size();i++)
                  aux[ial.get(i)] = i;
              for(int i=0;i<nrCC;i++){
                  int x = uf.findSet(i);
                  dos.writeBytes(aux[x]+"\n");
              }
              dos.close();
       }catch(Exception e ){
            e.printStackTrace();
       } 

    }
    
    /**
     * Runs the pipeline on one image: clean it, extract components to a text file and a preview,
     * read the boxes back, cluster them into three parts with createMSTPartition at threshold 1.0,
     * and draw the result. Each step reads files written by the steps before it, so the order
     * matters.
     */
    public static void main(String[] args) throws Exception{
         String x = "c:\\user\\travail\\CORPUS\\play\\oulu\\P00527.bmp" ;
         String y = "c:\\user\\travail\\CORPUS\\play\\oulu\\ft.bmp";
         String z = "c:\\user\\travail\\CORPUS\\play\\oulu\\simple.bmp";
         String t = "c:\\user\\travail\\CORPUS\\play\\oulu\\alegeri2.bmp" ;
         String w = "c:\\user\\travail\\CORPUS\\play\\oulu\\alegeri3.bmp" ;
         String a = "c:\\user\\travail\\CORPUS\\play\\oulu\\flaubert.bmp" ;
         String c = "c:\\user\\travail\\CORPUS\\play\\oulu\\ou.bmp" ;
         
         String t2 = "c:\\user\\travail\\CORPUS\\play\\oulu\\alegeri2-2.bmp" ;
        
         String prefix = "c:\\user\\travail\\CORPUS\\disim\\";                 
               
               
        System.out.println("START!"+new Date());
        
        String prefix2 = prefix + "rezultate-alegprelim_p";
        String file = prefix + "t1.bmp";
        System.out.println("WORKING ON :"+file);
        // cleanImage is given the name of the cleaned copy, which the next lines reopen, so later
        // files are named after that copy.
        ConnectedComponents cc0 = new ConnectedComponents(file);
        cc0.cleanImage(file+".clean.png",20);
        file = file+".clean.png";
        System.out.println("WORKING ON :"+file);
        ConnectedComponents cc = new ConnectedComponents(file);
        cc.writeToFile(file+".txt");
        cc.writeToImageFile(file+".jpg");
        
        CCIO ccio = new CCIO();
        // readCCFile must come before both the partition and the drawing calls, because they read
        // the box table and counts it sets.
        ccio.readCCFile(file+".txt");
        int nrPartitions = 3;
        System.out.println("start MST "+new Date());
        ccio.createMSTPartition(file+".graph.part.mst."+nrPartitions,nrPartitions,1.0);
        System.out.println("end MST "+new Date());
        ccio.createPartitionImage(file+".graph.part.mst."+nrPartitions,file+".graph.part.mst."+nrPartitions+".jpg");
        
         System.out.println("END."+new Date());
    }
     
}
