package ZenvoTix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import rom.Tools;

public class Probe{
	

	public int IdNode;
	public String V;
	public ArrayList<String> Hin = new ArrayList<String>();
	public ArrayList<String> Hout = new ArrayList<String>();
	



	/**
	 *  Compute the distance between this probe and the probe b
	 * @param b
	 * @return a non-negative distance
	 */
	public double Cost(Probe b){
		double sum=0;
		// V must be non-null here. b.V may be null, which counts as a different label.
		boolean V_is_Equal = V.equals(b.V);//Sup node is equal?
	
		//Ok, now i metrify the difference between Hin
		Hashtable t =new Hashtable();
		ArrayList<String> all = new ArrayList<String>(Hin);
		all.addAll(b.Hin);
	    for(int i=0;i<all.size();i++){
	    	//we viss all node...
	    	String s1 = all.get(i);
	    	// t holds labels already counted, so a repeated label is scored once. Labels that
	    	// occur only in b.Hin or b.Hout count too.
	    	if(!t.containsKey(s1)){
	    		//before all, to avoid loop ...
	    		int v1 = Collections.frequency(Hin, s1);
	    		//how many 's1' do I have in Hin??
	    		int v2 = Collections.frequency(b.Hin, s1);
	    		//how many 's1' do I have in b.Hin??
	    		//we add the error
	    		sum+=Math.abs(v1-v2);
	    		t.put(s1, "");
	    	}
	    }
	    //for each Hin i compute their number of occurence
	    
		t =new Hashtable();
		all = new ArrayList<String>(Hout);
		all.addAll(b.Hout);
	    for(int i=0;i<all.size();i++){
	    	//we vis all node ...
	    	String s1 = all.get(i);
	    	if(!t.containsKey(s1)){
	    		int v1 = Collections.frequency(Hout, s1);//How many s1 do we have in Hout
	    		int v2 = Collections.frequency(b.Hout, s1);
	    		sum+=Math.abs(v1-v2);//and the error is ...
	    		t.put(s1, "");
	    	}
	    }
	    
	    
	    
	    //normalisation
	    int max1 = Math.max(Hout.size(),b.Hout.size());
	    int max2 = Math.max(Hin.size(),b.Hin.size());
	    int maxall = Math.max(max1, max2);
	    // Example: Hin {a,a,b} against b.Hin {a}, both Hout empty: sum = 1+1 = 2, maxall = 3, so
	    // 2/3/2 = 1/3. A different V then adds 0.5.
	    if(max1+max2>0){
	    	sum/=maxall;
	    	sum/=2;//because the marginal mode, Hin +Hout
	    }else{
	    	sum = 0;
	    }
	    
	    
	    if(V_is_Equal==false)sum+=0.5;// ===> we add 0.5* differentEtiquette
	    // On NaN or infinity the value is printed and the thread waits for console input before
	    // returning.
	    if(Double.isNaN(sum)){
	    	System.out.println(sum);
	    	new Tools().ReadConsole();
	    }
	    if(Double.isInfinite(sum)){
	    	System.out.println(sum);
	    	new Tools().ReadConsole();
	    }
	    return sum;
	}


	  @Override
	  public String toString(){
		  String s = ""+V+"_";
		  s+=Hin.toString()+"_";
		  s+=Hout.toString();
		  return s;
	  }




}
