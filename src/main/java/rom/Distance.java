package rom;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Vector distance helpers: Euclidean, Manhattan and a normalised Euclidean distance, a
 * nearest-vector lookup, and a set distance between two matrices read from files.
 */
public class Distance{

	/** Distance (Euclidienne) entre 2 vecteurs
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public double DistBetweenVect(double[] v1, double[] v2){
		// Iterates over v1's length only; for example, (0,0) and (3,4) give sqrt(9+16) = 5.
		double result=0;
		for(int i=0;i<v1.length;i++)
			result+=(v1[i]-v2[i])*(v1[i]-v2[i]);
		
		result=Math.sqrt(result);
		
		return result;
	}

	/** Distance Euclidienne normalisee entre 2 vecteurs : |v1-v2| / (|v1|+|v2|), entre 0 et 1
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public double DistBetweenVectNorma(double[] v1, double[] v2){
		double norm=new Tools().norme_of_vec(v1)+new Tools().norme_of_vec(v2);
		// Two zero-norm vectors would divide by zero, so their distance is defined as 0.
		if(norm==0)
			return 0;
		return DistBetweenVect(v1,v2)/norm;
	}

	/** Calcule le vecteur le plus similaire à "v1" par rapport à l'ensemble des vecteurs contenues dans "centroid"
	 * 
	 * @param v1
	 * @param centroid
	 * @return
	 */
	public int MostSimilarVector(double[] v1, ArrayList<double[]> centroid){

		// Each Pair keeps a centroid's position and its Euclidean distance to v1. Pair orders by
		// ascending distance, so after sorting the first entry is the nearest centroid.
		ArrayList<Pair> L=new ArrayList<Pair>();
		for(int i=0;i<centroid.size();i++){
			double[] v2=centroid.get(i);
			double dist=new Distance().DistBetweenVect(v1, v2);
			L.add(new Pair(i, dist));			
		}
		
		new Tools().AscendingSortPair(L);
		
		// An empty centroid list leaves L empty, and this get throws IndexOutOfBoundsException.
		Pair p=L.get(0);
		
		return (int)p.getIndex();
	}

	/** Distance Manhatan entre 2 vecteurs
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public double DistBetweenVectAbs(double[] v1, double[] v2){
		// For example, (1,2) and (4,0) give 3 + 2 = 5.
		double result=0;
		for(int i=0;i<v1.length;i++)
			result+=Math.abs(v1[i]-v2[i]);

		return result;
	}

	/** Distance entre 2 données taggées (sous forme d'ensemble de vecteurs stocké dans un docier propre a chaque donnée)
	 * 
	 * @param file1
	 * @param file2
	 * @return
	 */
	public double DistanceBetweenMat(String file1,String file2){
		// Each row of a file's matrix is treated as one vector; files with zero rows make the [0]
		// accesses below throw.
		double mat1[][];
		double mat2[][];
		
		mat1=new Tools().conv_file2mat(file1);
		mat2=new Tools().conv_file2mat(file2);
		
		double result=0.0;
		double max =0.0;
		
		int nb_l1 =mat1.length;
		int nb_c1 = mat1[0].length;
		int nb_l2 = mat2.length;
		int nb_c2 = mat2[0].length;
				
		// The branches are mirror images. Rows of the matrix with fewer rows are matched one to
		// one to rows of the larger one, and equal row counts take the else branch.
		if (nb_l1<nb_l2){
			double tab_mini[][] = new double[nb_l1][nb_l2];
			int index_tab_mini[][] = new int[nb_l1][nb_l2];
			
			double tab_val[] =new double[mat2.length];
			int index_tab[] =new int[mat2.length];
			
			// For each small-matrix row, stores in row i the distances to every large-matrix row
			// and their indices, as left by sort_vec_modif_param.
			for(int i =0;i<mat1.length;i++){
				for(int j =0;j<mat2.length;j++){
					tab_val[j] =DistBetweenVect(mat1[i],mat2[j]);
					index_tab[j]=j;
				}
				new Tools().sort_vec_modif_param(tab_val,index_tab);
				for (int m=0;m<nb_l2;m++){
					index_tab_mini[i][m] =index_tab[m];
					tab_mini[i][m] =tab_val[m];
				}
			}
			Vector vec_index = new Vector();
			// Walks the ranks m. At each rank, the candidates of all rows are collected and
			// sorted, and any large-matrix row not yet taken is claimed, with its distance added,
			// until nb_l1 rows are matched.
			for (int m=0;m<nb_l1;m++){
				double tmp_val[] =new double[nb_l1];
				int tmp_index[] =new int[nb_l1];
				for (int i=0;i<mat1.length;i++){
					tmp_val[i]=tab_mini[i][m];
					tmp_index[i]=index_tab_mini[i][m];
				}
				new Tools().sort_vec_modif_param(tmp_val,tmp_index);
				for(int n=0;n<nb_l1;n++){
					if ((vec_index.size()<nb_l1) && (new Tools().exist_in_vector(vec_index,tmp_index[n])==-1)){
						vec_index.add(new Double(tmp_index[n]));
						result+=tmp_val[n];
					}
				}
			}
			// Large-matrix rows left unmatched add their own norm, so the result also grows with
			// the difference in row counts.
			for(int i=0;i<nb_l2;i++){
				if ((new Tools().exist_in_vector(vec_index,i)==-1)){
					result+=new Tools().norme_of_vec(mat2[i]);
				}
			}
			vec_index.clear();
		}
		else{/* (nb_l1>=nb_l2) */
			// Same procedure with mat2 as the smaller side; unmatched mat1 rows add their norms.
			double tab_mini[][] = new double[nb_l2][nb_l1];
			int index_tab_mini[][] = new int[nb_l2][nb_l1];
			
			double tab_val[] =new double[mat1.length];
			int index_tab[] =new int[mat1.length];
			
			for(int i =0;i<mat2.length;i++){
				for(int j =0;j<mat1.length;j++){
					tab_val[j] =DistBetweenVect(mat2[i],mat1[j]);
					index_tab[j]=j;
				}
				new Tools().sort_vec_modif_param(tab_val,index_tab);
				for (int m=0;m<nb_l1;m++){
					index_tab_mini[i][m] =index_tab[m];
					tab_mini[i][m] =tab_val[m];
				}
			}
			Vector vec_index = new Vector();
			for (int m=0;m<nb_l2;m++){
				double tmp_val[] =new double[nb_l2];
				int tmp_index[] =new int[nb_l2];
				for (int i=0;i<mat2.length;i++){
					tmp_val[i]=tab_mini[i][m];
					tmp_index[i]=index_tab_mini[i][m];
				}
				new Tools().sort_vec_modif_param(tmp_val,tmp_index);
				for(int n=0;n<nb_l2;n++){
					if ((vec_index.size()<nb_l2) && (new Tools().exist_in_vector(vec_index,tmp_index[n])==-1)){
						vec_index.add(new Double(tmp_index[n]));
						result+=tmp_val[n];
					}
				}
			}
			for(int i=0;i<nb_l1;i++){
				if ((new Tools().exist_in_vector(vec_index,i)==-1)){
					result+=new Tools().norme_of_vec(mat1[i]);
			
				}
			}
			vec_index.clear();
		}
		
		return result;
	}
}
