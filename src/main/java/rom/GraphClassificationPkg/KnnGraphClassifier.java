/*
 * Classifies unknown graphs by nearest neighbours against a set of labelled prototype graphs and
 * scores the result. The XML constructor loads a DataSetting, builds fingerprinted RomGraphNominal
 * objects for prototypes and unknowns, and writes an HTML report. MakeClassification fills the
 * shared MatIndex and MatDist fields with each unknown's neighbour names and distances, and every
 * scoring method reads that pair of tables. The report then sweeps the top-k value and appends
 * recognition, rejection, error, performance and reliability lines, then writes a full prototype
 * distance matrix to a text file.
 */
package rom.GraphClassificationPkg;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.JDOMException;

import rom.DataSettingPkg.DataSetting;
import rom.FileManagment.DirectoryManager;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class KnnGraphClassifier {
	/**
	 * Settings loaded from the XML file; the graph builders, the ground-truth lookups and the
	 * report all read it, so methods that use it need the XML constructor.
	 */
	private DataSetting DS;
	/**
	 * Prototype graphs keyed by their file name string, built from DS.ClassesDataBaseFiles.
	 */
	private Hashtable ClassGraphs ;
	/**
	 * Graphs to classify, keyed by file name, labelled from the ground-truth table in DS.
	 */
	private Hashtable UnknownGraphs ; 
	/**
	 * Running id counter shared by both builders, so unknown graph ids continue after the
	 * prototype ids instead of restarting at zero.
	 */
	private int IdClass = 0;
	/**
	 * Distance name passed to RomGraphNominal.Distance for every unknown/prototype pair.
	 */
	private String GraphDistance ; 
	/**
	 * Unknown file name to its double[] of distances, kept in the same order as the matching
	 * MatIndex array.
	 */
	private Hashtable MatDist ; 
	private Hashtable MatIndex; 
	private  String PathRessource = ".\\Ressource" ;

	
	/**
	 * GraphDistance is assigned before WriteClassificationInHtml because that method runs
	 * MakeClassification with it; the two graph builders do not need it, so they can run first.
	 */
	public KnnGraphClassifier(String XMlDataSetting ,String HtmlFile,String Distance,double RejecThreshold) throws JDOMException, IOException {
		DS = new DataSetting(XMlDataSetting);
		MakeClassGraphes();
		MakeUnknownGraphes();
		GraphDistance = Distance;
		try {
			WriteClassificationInHtml(HtmlFile,RejecThreshold);
		} catch (RomException e) {
			e.printStackTrace();
		}
		
	}
	
	public KnnGraphClassifier(){
		
	}
	
	/**
	 * Reads ground truth from DS.GT.GT rather than from the graph, then counts each unknown once
	 * if its true class appears among its first top2 neighbours. The count is divided by
	 * Unknowns.size(), so 3 hits over 4 unknowns gives 0.75; with top2 at 0 the inner loop never
	 * runs and the rate is 0.
	 */
	public double MakeRecognitionRate(Hashtable matIndexAndDist,int top2,Hashtable Learning,Hashtable Unknowns) throws RomException{
		
		Hashtable MatDist = (Hashtable) matIndexAndDist.get("1");
		Hashtable MatIndex = (Hashtable) matIndexAndDist.get("0");
		double toprate = 0;
		Enumeration en = MatIndex.keys();
		while (en.hasMoreElements()){
			String FileName = (String) en.nextElement();
			RomGraphNominal g = (RomGraphNominal) Unknowns.get(FileName);
			String unknownclasse = (String) DS.GT.GT.get(FileName);
			String[] VecIndex = (String[]) MatIndex.get(FileName);
			int flag = 0;
			// The flag stops the walk at the first matching neighbour, so one unknown adds at most
			// one to the rate.
			for (int j = 0; flag==0 && j < top2 ; j++) {	if (VecIndex.length < top2)	
				throw  new RomException( "Error top > Learning Set");		
				FileName = VecIndex[j];
				g = (RomGraphNominal) Learning.get(FileName);
				String GT = g.GetGraphClass();
				if ( flag==0 && GT.equals(unknownclasse)){ toprate++;flag++;}
			}
		}
		toprate/=Unknowns.size();
		return toprate;
	}
	
	/**
	 * Same top-k hit count as MakeRecognitionRate, but the true class comes from the unknown graph
	 * itself and the raw count is returned without dividing.
	 */
	public double MakeRecognitionNumber(Hashtable matIndexAndDist,int top2,Hashtable Learning,Hashtable Unknowns) throws RomException{
		
		Hashtable MatDist = (Hashtable) matIndexAndDist.get("1");
		Hashtable MatIndex = (Hashtable) matIndexAndDist.get("0");
		double toprate = 0;
		Enumeration en = MatIndex.keys();
		while (en.hasMoreElements()){
			String FileNameUnknown = (String) en.nextElement();
			RomGraphNominal g = (RomGraphNominal) Unknowns.get(FileNameUnknown);
			String unknownclasse = g.GetGraphClass();
			String[] VecIndex = (String[]) MatIndex.get(FileNameUnknown);
			int flag = 0;
			for (int j = 0; flag==0 && j < top2 ; j++) {	
			// When the caller asks for more neighbours than there are prototypes, the sizes are
			// printed and the method waits on the console before throwing.
			if (VecIndex.length < top2){
			System.out.println(top2);
			System.out.println(VecIndex.length);
			System.out.println(j);	
			new Tools().ReadConsole();
				throw  new RomException( "Error top > Learning Set");		
			}
				String FileName = VecIndex[j];
				g = (RomGraphNominal) Learning.get(FileName);
				String GT = g.GetGraphClass();
				if ( flag==0 && GT.equals(unknownclasse)){ toprate++;flag++;}
			}
		}
		return toprate;
	}
	
	/**
	 * Counts top-k hits like MakeRecognitionNumber and also scores each prototype by how often it
	 * was the first correct neighbour, relative to the size of its class. The result map holds
	 * "toprate", "reject" (left at 0 here), "goodproto" (prototypes at or above the median score)
	 * and "allproto" (every scored prototype).
	 */
	public Hashtable MakeRecognitionNumberAndRejet(Hashtable matIndexAndDist,int top2,Hashtable Learning,Hashtable Unknowns,double RejectThreshold) throws RomException{
		
		Hashtable MatDist = (Hashtable) matIndexAndDist.get("1");
		Hashtable MatIndex = (Hashtable) matIndexAndDist.get("0");
		Hashtable GoodProtypes = new Hashtable();
		Hashtable AllProtypes = new Hashtable();
		Hashtable ToprateAndRejet = new Hashtable();
		Hashtable<String,Integer> classnumber = new Hashtable<String,Integer>();
		double rejet = 0;
		double toprate = 0;
		Enumeration en = MatIndex.keys();
		while (en.hasMoreElements()){
			String FileNameUnknown = (String) en.nextElement();
			RomGraphNominal gunknown = (RomGraphNominal) Unknowns.get(FileNameUnknown);
			String unknownclasse = gunknown.GetGraphClass();
		
			// The first sighting of a class stores 0 and later ones add 1, so the stored value is
			// one less than the number of unknowns in that class.
			if(classnumber.containsKey(unknownclasse)){
				int val = classnumber.get(unknownclasse);
				val++;
				classnumber.put(unknownclasse, val);
			}else
				classnumber.put(unknownclasse, 0);
			String[] VecIndex = (String[]) MatIndex.get(FileNameUnknown);
			double[] VecDist =   (double[]) MatDist.get(FileNameUnknown);
			int flag = 0;
			for (int j = 0; flag==0 && j < top2 ; j++) {	
			if (VecIndex.length < top2){
			System.out.println(top2);
			System.out.println(VecIndex.length);
			System.out.println(j);	
			new Tools().ReadConsole();
				throw  new RomException( "Error top > Learning Set");		
			}
				String FileName = VecIndex[j];
				String FileName1 = VecIndex[j+1];
				double dist1 = VecDist[j];
				double dist2 = VecDist[j+1];
				RomGraphNominal gproto =  (RomGraphNominal) Learning.get(FileName);
				String GT = gproto.GetGraphClass();
				
				if ( flag==0 &&  unknownclasse.equals(GT) ){
					toprate++;flag++;
								
					// count how many unknowns each prototype recognised correctly
					if (GoodProtypes.containsKey(gproto)){
					Integer val = (Integer) GoodProtypes.get(gproto);
					int value = val;
					value++;
					GoodProtypes.put(gproto, (Object)value);
					}
					else GoodProtypes.put(gproto, 0);
				}
			}
		}
		en = GoodProtypes.keys();
		
		
		// Turns each count into a ratio against its class counter. For example, a prototype
		// holding 2 in a class whose counter holds 4 scores 0.5, and both maps store that value.
		while (en.hasMoreElements()){
			RomGraphNominal tmpg =  (RomGraphNominal) en.nextElement();
			Integer val = (Integer) GoodProtypes.get(tmpg);
			int v = (int)val;
			double nb =   (classnumber.get(tmpg.GetGraphClass())) ;
			GoodProtypes.put(tmpg, (double) (v/nb) );
			AllProtypes.put(tmpg, (v/nb) );
		}
		Vector vec = new Vector(GoodProtypes.values());
		Collections.sort(vec);
		// Picks the element at size/2 of the sorted scores; with 4 scores that is the
		// third-smallest, the upper of the two middle values.
		double median = (double)vec.get(vec.size()/2) ; 
		// keep only the prototypes whose score reaches the median
		en = GoodProtypes.keys();
		while (en.hasMoreElements()){
			RomGraphNominal tmpg =  (RomGraphNominal) en.nextElement();
			double val = (double) GoodProtypes.get(tmpg);
			if (val < median ) GoodProtypes.remove(tmpg);
		}
			
		ToprateAndRejet.put("toprate", Double.valueOf(toprate+""));
		ToprateAndRejet.put("reject", Double.valueOf(rejet+""));
		ToprateAndRejet.put("goodproto", GoodProtypes);
	
		ToprateAndRejet.put("allproto", AllProtypes);
		
		return ToprateAndRejet;
	}
	
	/**
	 * Decides each unknown from the gap between neighbour j and neighbour j+1. A gap at or above
	 * RejectThreshold with a matching class counts as correct, and a gap below it counts as
	 * rejected; either case ends the walk. A large gap with the wrong class moves on to the next
	 * j. With a threshold of 0.0 the gap is never below it, so nothing is rejected.
	 */
	public Hashtable MakePerformanceAndReliability(Hashtable matIndexAndDist,int top2,Hashtable Learning,Hashtable Unknowns,double RejectThreshold) throws RomException{
		
		Hashtable MatDist = (Hashtable) matIndexAndDist.get("1");
		Hashtable MatIndex = (Hashtable) matIndexAndDist.get("0");
		Hashtable ToprateAndRejet = new Hashtable();
		double rejet = 0;
		double toprate = 0;
		Enumeration en = MatIndex.keys();
		while (en.hasMoreElements()){
			String FileNameUnknown = (String) en.nextElement();
			RomGraphNominal g = (RomGraphNominal) Unknowns.get(FileNameUnknown);
			String unknownclasse = g.GetGraphClass();
			String[] VecIndex = (String[]) MatIndex.get(FileNameUnknown);
			double[] VecDist =   (double[]) MatDist.get(FileNameUnknown);
			int flag = 0;
			
			for (int j = 0; flag==0 && j < top2 ; j++) {	
			if (VecIndex.length < top2){
			System.out.println(top2);
			System.out.println(VecIndex.length);
			System.out.println(j);	
			new Tools().ReadConsole();
				throw  new RomException( "Error top > Learning Set");		
			}
				
				String FileName = VecIndex[j];
				String FileName1 = VecIndex[j+1];
				double dist1 = VecDist[j];
				double dist2 = VecDist[j+1];
				g = (RomGraphNominal) Learning.get(FileName);
				String GT = g.GetGraphClass();
				
				 g = (RomGraphNominal) Learning.get(FileName1);
				String GT1 = g.GetGraphClass();

				// reject when the two nearest neighbours are too close to decide
				if ( flag==0 && GT.equals(unknownclasse) && Math.abs(dist1-dist2) >= RejectThreshold){ toprate++;flag++;}
				else if ( flag==0 && Math.abs(dist1-dist2) < RejectThreshold){ rejet++;flag++;}
			}
		}
		// Performance divides by all unknowns and reliability only by the accepted ones: 10
		// unknowns, 6 correct and 2 rejected give 0.6 and 0.75.
		double perf = (double) (toprate/((double)Unknowns.size()));
		double rely = (double) (toprate/((double)Unknowns.size()-rejet));
		// Reliability is forced to 0 when fewer than two unknowns were accepted.
		if (Unknowns.size()-rejet < 2) rely = 0;
		ToprateAndRejet.put("performance", Double.valueOf(perf+""));
		ToprateAndRejet.put("reliability", Double.valueOf(rely+""));
		
		return ToprateAndRejet;
	}
	
	/**
	 * For each of the first nbclasses class names taken from NbElementByClass's keys, averages the
	 * GraphProbing distance over every unknown/prototype pair of that class. It then sums those
	 * averages and returns the reciprocal, so class means of 2 and 3 give 1/5 = 0.2. A zero sum is
	 * returned as 0 rather than divided.
	 */
	public double MakeDistanceIntraClass(int nbclasses,Hashtable NbElementByClass,Hashtable Learning,Hashtable Unknowns) throws RomException{
		double SumDist= 0 ; 
		for (int i = 0 ; i < nbclasses ; i++){
			// The key list is rebuilt on every pass, and nbclasses must not exceed the number of
			// keys or Lst.get(i) throws.
			ArrayList Lst = new ArrayList(NbElementByClass.keySet());
			String curclass = (String) Lst.get(i);
			ArrayList<RomGraphNominal> classes = getAllClassGraphFromAClass(Learning,curclass);
			ArrayList<RomGraphNominal> unknowns  = getAllUnknownGraphFromAClass(Unknowns,curclass);
			double dist = 0 ; 
			for (int j = 0 ; j< unknowns.size() ; j++){
				RomGraphNominal g1 =  unknowns.get(j); 
				
				for (int k = 0 ; k< classes.size() ; k++){
					RomGraphNominal g2 = classes.get(k);
				
					dist += g1.Distance(g2, "GraphProbing");
				
				}
			}
			SumDist += dist/((double)unknowns.size()*classes.size());	
		}
		
		if (SumDist == 0 )
			return SumDist;
		else
		return 1/(SumDist);
	}
	
	
	
	/**
	 * Linear scan over the given table's values, keeping graphs whose GetGraphClass equals
	 * curclass; the result is empty when no graph has that class.
	 */
	private ArrayList<RomGraphNominal> getAllUnknownGraphFromAClass(Hashtable unknowns,String curclass) {
		
		ArrayList graphs = new ArrayList(unknowns.values());
		ArrayList<RomGraphNominal> L  = new ArrayList <  RomGraphNominal > ();
		for (int i  = 0 ; i < graphs.size() ; i++ ){
			RomGraphNominal g = (RomGraphNominal) graphs.get(i);
			if (g.GetGraphClass().equals(curclass)){
				L.add(g);
			}
		}
		
		return L;
	}

	/**
	 * Same class filter as the unknown variant, applied to the prototype table the caller passes.
	 */
	private ArrayList<RomGraphNominal> getAllClassGraphFromAClass(Hashtable learning,String curclass) {
		ArrayList graphs = new ArrayList(learning.values());
		ArrayList<RomGraphNominal> L  = new ArrayList <  RomGraphNominal > ();
		for (int i  = 0 ; i < graphs.size() ; i++ ){
			RomGraphNominal g = (RomGraphNominal) graphs.get(i);
			if (g.GetGraphClass().equals(curclass)){
				L.add(g);
			}
		}
		
		return L;
	}
	
	/**
	 * Overload that filters the instance's own ClassGraphs field instead of a passed table.
	 */
	private ArrayList<RomGraphNominal> getAllClassGraphFromAClass(String curclass) {
		ArrayList graphs = new ArrayList(ClassGraphs.values());
		ArrayList<RomGraphNominal> L  = new ArrayList <  RomGraphNominal > ();
		for (int i  = 0 ; i < graphs.size() ; i++ ){
			RomGraphNominal g = (RomGraphNominal) graphs.get(i);
			if (g.GetGraphClass().equals(curclass)){
				L.add(g);
			}
		}
		
		return L;
	}
	
	/**
	 * Overload that filters the instance's own UnknownGraphs field.
	 */
	private ArrayList<RomGraphNominal> getAllUnknownGraphFromAClass(String curclass) {
		ArrayList graphs = new ArrayList(UnknownGraphs.values());
		ArrayList<RomGraphNominal> L  = new ArrayList <  RomGraphNominal > ();
		for (int i  = 0 ; i < graphs.size() ; i++ ){
			RomGraphNominal g = (RomGraphNominal) graphs.get(i);
			if (g.GetGraphClass().equals(curclass)){
				L.add(g);
			}
		}
		
		return L;
	}

	/**
	 * Runs MakeClassification first, because the table loop below reads the MatIndex and MatDist
	 * fields that call fills. Each unknown gets four rows: JPG thumbnails of itself and its ranked
	 * neighbours, PNG thumbnails, distances, and class labels. The top-k summary and the distance
	 * matrix file follow.
	 */
	private void WriteClassificationInHtml(String HtmlFile,double RejecThreshold) throws RomException{
		// With mod at 1 the modulus test in the row loops always passes, so every neighbour gets a
		// cell.
		int mod =1;
		new Tools().MakeDirectoryForFile(HtmlFile);
		Hashtable MatIndexAndDist =  MakeClassification(ClassGraphs,UnknownGraphs,GraphDistance);
		PrintStream ps = null;
		try {
			ps = new PrintStream  (new DataOutputStream  (new FileOutputStream  (HtmlFile))); 
			ps.println("<html>");
			ps.println("<head>");
			ps.println("<title>Graph Classification</title>");
			ps.println("</head>");
			ps.println("<body>");
			ps.println("<table border cellpadding=\"10\">");
			Enumeration en = MatIndex.keys();
			while(en.hasMoreElements()){
				String gname = (String) en.nextElement();
				RomGraphNominal g=(RomGraphNominal) UnknownGraphs.get(gname);
				String filesansext = (String) gname ; 
				filesansext.substring(0, filesansext.lastIndexOf("."));  
				// Strips the last extension before adding .jpg; a name without a dot makes
				// lastIndexOf return -1 and substring throws.
				filesansext = filesansext.substring(0, filesansext.lastIndexOf("."));  
				ps.println("<tr>");
				ps.println("<td bordercolor=\"blue\"><img src=\"" + new File(filesansext+".jpg").toString() +  "\" width=\"150\" height=\"150\" > </td>");
				String[] VecIndex = (String[]) MatIndex.get(gname);
				int i = 0 ; 
				for ( i = 0 ; i < VecIndex.length&& i % mod == 0   ; i++){
					filesansext = (String) VecIndex[i];  
					filesansext.substring(0, filesansext.lastIndexOf("."));  
					filesansext = filesansext.substring(0, filesansext.lastIndexOf("."));  
					ps.println("<td><img src=\"" + new File(filesansext+".jpg").toString() +  "\" width=\"150\" height=\"150\"> </td>");
				}
				ps.println("</tr>");
				
				filesansext = (String) gname ; 
				filesansext.substring(0, filesansext.lastIndexOf("."));  
				filesansext = filesansext.substring(0, filesansext.lastIndexOf("."));  
				ps.println("<tr>");
				ps.println("<td bordercolor=\"blue\"><img src=\"" + new File(filesansext+".png").toString() +  "\" width=\"150\" height=\"150\" > </td>");
				 VecIndex = (String[]) MatIndex.get(gname);
				 for ( i = 0 ; i < VecIndex.length&& i % mod == 0   ; i++){
					filesansext = (String) VecIndex[i];  
					filesansext.substring(0, filesansext.lastIndexOf("."));  
					filesansext = filesansext.substring(0, filesansext.lastIndexOf("."));  
					ps.println("<td><img src=\"" + new File(filesansext+".png").toString() +  "\" width=\"150\" height=\"150\" > </td>");
				 }
				ps.println("</tr>");
				
				
				ps.println("<tr>");
				// The unknown's own distance cell is written as a fixed 0 ahead of its neighbours'
				// distances.
				ps.println("<td bordercolor=\"blue\"><p>"+0+"</p>");
				double[] VecDist =   (double[]) MatDist.get(gname);
				for ( i = 0 ; i < VecDist.length && i % mod == 0   ; i++) {	
					filesansext = (String) VecIndex[i];  
					filesansext.substring(0, filesansext.lastIndexOf("."));  
					filesansext = filesansext.substring(0, filesansext.lastIndexOf("."));  
					ps.println("<td><p>"+VecDist[i]+"</p>");
				}
				ps.println("</tr>");
				
				ps.println("<tr>");
				String classeed = g.GetGraphClass();
				ps.println("<td bordercolor=\"blue\"><p>"+classeed+"</p>");
				VecIndex = (String[]) MatIndex.get(gname);
				for ( i = 0 ; i < VecIndex.length && i % mod == 0   ; i++) {	
					filesansext = (String) VecIndex[i];  
					// Neighbour classes are looked up by wrapping the name in a File, so they rely
					// on DS.ClassesDataBaseFiles using equal File keys.
					String classe = (String)DS.ClassesDataBaseFiles.get(new File(filesansext));  
					ps.println("<td><p>"+classe+"</p>");
				}
				ps.println("</tr>");
			}
			ps.println("</table>");
			ps.println("<br>");
			ps.println("<hr>");
			// Sweeps top-k from 1 to one less than the number of prototypes; for example, with 10
			// unknowns, 8 hits and no rejects, rate 0.8 gives error 0.2.
			for (int i = 1 ; i < ClassGraphs.size() ; i++){
				
				Hashtable toprateAndReject  =  MakeRecognitionNumberAndRejet(MatIndexAndDist, i,ClassGraphs,UnknownGraphs,RejecThreshold);
				double rate  = (Double)toprateAndReject.get("toprate") ; 
				double reject  = (Double)toprateAndReject.get("reject") ; 
			
				rate/=UnknownGraphs.size();
				reject/=UnknownGraphs.size();
				double error = 1 - ( rate + reject) ; 
				Hashtable PerfAndRely  =  MakePerformanceAndReliability(MatIndexAndDist, i,ClassGraphs,UnknownGraphs,RejecThreshold);
				double perf = (Double)PerfAndRely.get("performance") ; 
				double rely = (Double)PerfAndRely.get("reliability") ; 
			
				
				ps.println("<p>" + "Top : " + i + " Recognition   =  " + rate  + "   Rejection =" +reject+"     Error="+error+"   Performance="+perf+"    reliability="+rely+ "</p>");
				ps.println("<br>");
			}
			
			ps.println("</body>");
			ps.println("</html>");
			ps.close();
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ps != null) ps.close();
		}
		WriteMatrixDistance("./Output/DistanceMatix.txt");
		
	}

	/**
	 * For each unknown, measures the distance to every prototype and sorts the distances together
	 * with the prototype names using Tools.sort_vec_modif_param. It stores both arrays under the
	 * unknown's file name. The MatDist and MatIndex fields are replaced on each call and are also
	 * returned inside the map, so later report code and the scoring methods see the same tables.
	 */
	public Hashtable MakeClassification(Hashtable classGraphs2, Hashtable unknownGraphs2, String graphDistance2) {
		MatDist = new Hashtable();
		MatIndex = new Hashtable();
		Hashtable MatIndexAndDist = new Hashtable();
		int cursor = 0;
		int progress = 0;
		int max = classGraphs2.size();
		Enumeration en = unknownGraphs2.elements();
		while (en.hasMoreElements()) {
			RomGraphNominal g1 = (RomGraphNominal) en.nextElement();
			double raterom = (double) progress / max;
			cursor = 0;
			// Arrays are sized to the prototype count, so every unknown gets a full ranking over
			// all prototypes.
			double[] VecDist = new double[classGraphs2.size()];
			String[] VecIndex = new String[classGraphs2.size()];
			progress++;
			Enumeration en2 = classGraphs2.elements();
			while (en2.hasMoreElements()) {
				RomGraphNominal g2 = (RomGraphNominal) en2.nextElement();
				double dist = g1.Distance(g2, graphDistance2);
				String index = g2.GetFileName();
				VecDist[cursor] = (double) dist;
				VecIndex[cursor] = index;
				cursor++;
			}
			new Tools().sort_vec_modif_param(VecDist,VecIndex);
			MatDist.put(g1.GetFileName(), VecDist);
			MatIndex.put(g1.GetFileName(), VecIndex);
		}
		// "0" holds the sorted neighbour names, "1" the matching distances
		MatIndexAndDist.put("0", MatIndex);
		MatIndexAndDist.put("1", MatDist);
		return MatIndexAndDist;
		
	}
	/**
	 * Prints one line of raw, unsorted distances per unknown to ps, then writes the sorted rows
	 * into the MatDist and MatIndex fields, which must already exist. The map it returns is left
	 * empty, so callers read the results from the fields.
	 */
	public Hashtable MakeMatriceDistance(PrintStream ps,Hashtable classGraphs2, Hashtable unknownGraphs2, String graphDistance2) {
		Hashtable MatIndexAndDist = new Hashtable();
		int cursor = 0;
		Enumeration en = unknownGraphs2.elements();
		while (en.hasMoreElements()) {
			RomGraphNominal g1 = (RomGraphNominal) en.nextElement();
			cursor = 0;
					
			double[] VecDist = new double[classGraphs2.size()];
			String[] VecIndex = new String[classGraphs2.size()];
			Enumeration en2 = classGraphs2.elements();
			while (en2.hasMoreElements()) {
				RomGraphNominal g2 = (RomGraphNominal) en2.nextElement();
				double dist = g1.Distance(g2, graphDistance2);
				String index = g2.GetFileName();
				VecDist[cursor] = (double) dist;
				VecIndex[cursor] = index;
				cursor++;
				ps.print(dist+" ");
			}
			ps.println();
			new Tools().sort_vec_modif_param(VecDist,VecIndex);
			MatDist.put(g1.GetFileName(), VecDist);
			MatIndex.put(g1.GetFileName(), VecIndex);
		}

		return MatIndexAndDist;
		
	}	
	/**
	 * Builds and fingerprints one graph per prototype file, taking its class from the DataSetting
	 * map. A later file with the same name string replaces the earlier entry in ClassGraphs.
	 */
	private void  MakeClassGraphes() {
		ClassGraphs = new Hashtable();
		Enumeration en = DS.ClassesDataBaseFiles.keys();
		while(en.hasMoreElements()){
			File FileName = (File) en.nextElement();
			String Classe = (String) DS.ClassesDataBaseFiles.get(FileName);
			RomGraphNominal graph = new RomGraphNominal(IdClass++,Classe,FileName.toString());
			graph.ExtractFingerPrint();
			String filesansext = graph.GetFileName() ; 
			filesansext.substring(0, filesansext.lastIndexOf("."));  
			filesansext = filesansext.substring(0, filesansext.lastIndexOf(".")); 
			ClassGraphs.put(graph.GetFileName(), graph);
		}
		
	}
	/**
	 * Same construction for unknowns, but the class comes from DS.GT.GT keyed by the path string,
	 * and each path is echoed to the console.
	 */
	private void MakeUnknownGraphes() {
		UnknownGraphs = new Hashtable();
		Enumeration en = DS.UnknownsDataBaseFiles.keys();
		while(en.hasMoreElements()){
			File FileName = (File) en.nextElement();
			DirectoryManager dm = new DirectoryManager();
			System.out.println(FileName);
			String Classe = (String) DS.GT.GT.get(FileName.toString());
			RomGraphNominal graph = new RomGraphNominal(IdClass++,Classe,FileName.toString());
			graph.ExtractFingerPrint();
			String filesansext = graph.GetFileName() ; 
			filesansext.substring(0, filesansext.lastIndexOf("."));  
			filesansext = filesansext.substring(0, filesansext.lastIndexOf(".")); 
			UnknownGraphs.put(graph.GetFileName(), graph);
		}
		
	}
	
	
	/**
	 * Collects every file of every class listed in DS.ClassesDataBasePath under consecutive
	 * Integer keys. It writes one header line per graph ("# p name class count"), then a square
	 * matrix of GraphProbing distances in the same sorted key order. With 3 graphs that is 3
	 * header lines followed by 3 rows of 3 values; row i column j is the distance from graph i to
	 * graph j.
	 */
	private void WriteMatrixDistance(String FileName) throws RomException{

		Hashtable  big = new Hashtable();
		int count = 0 ; 
		Enumeration en = DS.ClassesDataBasePath.elements();
		while (en.hasMoreElements()){
			String	Classe = (String) en.nextElement();
			Hashtable h = DS.GetAllFilesFromASpecificClass(Classe);
			Enumeration en1 = h.keys();
			while (en1.hasMoreElements()){
				File f  = (File) en1.nextElement();
				String classe = (String) h.get(f);
				RomGraphNominal g = new RomGraphNominal(0, classe, f.toString());
				g.ExtractFingerPrint();
				big.put(Integer.valueOf(count++), g);
			}
		}
		PrintStream ps = null ; 
		try {
			ps = new PrintStream(new DataOutputStream(new FileOutputStream(FileName)));
			 // Sorting the Integer keys restores insertion order, because Hashtable key
			 // enumeration order is not defined.
			 Vector sorting1 = new Vector(big.keySet());
			 Collections.sort(sorting1);
			 Enumeration en2 = sorting1.elements();
			 int p = 1 ; 
			
			 int max = big.size();
				int progress = 0;
			 // header: one line per graph with its index, file and class
			 while(en2.hasMoreElements()){
				 RomGraphNominal g1 = (RomGraphNominal)big.get(en2.nextElement());
				 String classe = (String) DS.ClassesDataBaseFiles.get(new File(g1.GetFileName()));
				 ps.print("# "+p+"  " + g1.GetFileName());	 
				 // Class and count are printed only when the file is also a registered prototype;
				 // otherwise the line carries just the index and name.
				 if (classe != null ){ 
					 System.out.println(g1.GetFileName());
					 System.out.println(classe);
					 String nb = (String) DS.NumberOfElementByClass.get(classe);
					 ps.print("     " + classe+ "      "+nb);	 
				 }
				 ps.println();
				 p++;
			 }
			 en2 = sorting1.elements();
	         while(en2.hasMoreElements()){
	        	 RomGraphNominal g1 = (RomGraphNominal)big.get(en2.nextElement());
	        	 // Progress fraction printed per row; it reaches (n-1)/n on the last row.
	        	 double raterom = (double) progress / max;
	 		
	 			progress++;
	 			
	        	System.out.println(g1.GetGraphClass()+"   "+raterom);
	        	
	        	 Vector sorting = new Vector(big.keySet());
	        	 Collections.sort(sorting);
	        	Enumeration en3 = sorting.elements();
	        	 while(en3.hasMoreElements()){
	 				RomGraphNominal g2 = (RomGraphNominal)big.get(en3.nextElement());
					double dist = g1.Distance(g2, "GraphProbing");
					ps.print( dist +" ");
				}
				
	 			
	 			ps.println();
	 		}
	 		
			ps.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
	}

	
	/**
	 * Builds the classifier with GraphProbing and a reject threshold of 0.0, so no unknown is ever
	 * rejected. It then writes the full prototype distance matrix, printing any load or write
	 * failure instead of rethrowing it.
	 */
	public static void main(String[] args) {
		KnnGraphClassifier C;
		try {
			C = new KnnGraphClassifier(".\\AutoMadeDataSetting100Class10.xml","","GraphProbing",0.0);
			try {
				
				
				C.WriteMatrixDistance("MatrixDistanceTraining10.txt");
				
				
			} catch (RomException e) {
				e.printStackTrace();
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

}
