package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.SobelGradient;

// Elle décide du déplacement du snake, et l'affiche une fois fini...

public class Snake {
	
	/**
	 * Declared before the arrays below so their sizes use it; changing it after construction does
	 * not resize them.
	 */
	int nb_points = 22;
	
	/**
	 * One row per state, 9 * code of point t+1 + code of point t, over the 9 move codes of each
	 * point.
	 */
	double Energie[][] = new double[81][nb_points]; 
	double nb_iter = 2;

	double Energie_courante;
	double Energie_min;
	double Energie_min_finale;
	double Energie_prec;

	int i;
	int j;
	int iter;
	int t;
	int etat;
	int code_prec;
	int deplacement;
	int decision_finale;
	int decision;
	int V0; // pour l'initialisation des boucles fermées...

	int[][] snake= new int[nb_points][2];
	int Decision[][] = new int[81][nb_points];

	// Les paramètres de pondération des energies interne...
	double Alpha=2;     // Pondération du terme de continuité
	double Beta=.8;     // Pondération du terme de courbure
	private BufferedImage Source;
	private int ncol;
	private int nlig;
	private BufferedImage Grad;
	private int d_w;
	private int d_h;

	/**
	 * initSnake reads d_w and d_h, so it must run after they are set.
	 */
	public Snake(PlanarImage Source) {
		this.Grad=new SobelGradient(2.0).getSobelGradientXY(Source).getAsBufferedImage();
		this.Source = Source.getAsBufferedImage();
		  ncol=Source.getWidth();
		    nlig=Source.getHeight();
		   d_w = ncol;
	       d_h = nlig;
		  // définition du Snake initial...
		   
		initSnake();
		
		Process();
		
	}
	/**
	 * Dynamic programming over move codes. A code moves a point by dx = code%3 - 1 and dy = code/3
	 * - 1, so 4 keeps it still and 8 moves it by (+1,+1). Each iteration moves every point at most
	 * one pixel per axis. Point 0 is scored with its predecessor, the last point, held at code 4.
	 */
	private void  Process(){
		
		/////////// Processus principal ////////////
		
		iter=0;
		while(iter< nb_iter)      // arrêt après nb_iter itérations
		{
			System.out.println(iter);
			// The tables are reused across iterations, so they are cleared first.
			for(i=0;i<81; i++)
				for(j=0; j<nb_points; j++)
				{
					Energie[i][j]=0;
					Decision[i][j]=0;
				}
			
						
			// 1) Premier point

			for(etat=0 ; etat<81 ; etat++)
				Energie[etat][0] = Etot(0, 4, etat%9, etat/9, 0);

			// 2) Points intermédiaires

			// Pour tout point t...

			for(t=1; t<nb_points-1; t++)
			{
				// Pour tous les états possibles...

				for(etat=0 ; etat< 81 ; etat++)
				{
					// Pour tous les codes du point précédent
					Energie_prec=Energie[9*(etat%9)+0][t-1];

					// Energie totale pour le déplacement avec le code 0
					Energie_courante = Etot(t, 0, etat%9, etat/9, Energie_prec);

					// Energie minimale pour le moment
					Energie_min = Energie_courante;

					// Décision prise pour respecter le mimimum 
					decision=0; // référencement par le code du pixel voisin répondant...

					// Pour tous les codes de t différents de 0
					for(code_prec=1; code_prec<9; code_prec++)
					{
						// Energie correspondante pour l'état précédent courant
						Energie_prec=Energie[9*(etat%9)+code_prec][t-1];
						// The previous energy comes from index 9*(code of t) + code of t-1, the
						// state at t-1 that agrees with the current code of t.
						Energie_courante=Etot(t, code_prec, etat%9, etat/9,Energie_prec);

						// Dernier test pour obliger à ne jamais rebrousser chemin(sur soit...) 
						if(Energie_courante<=Energie_min && distance(t,code_prec,etat%9)>8)
						{
							// A candidate is kept only when the moved points t-1 and t stay more
							// than 8 pixels apart. Code 0 is the starting candidate and skips that
							// test. Because of <=, ties go to the higher code.
							Energie_min = Energie_courante;
							decision=code_prec;
						}
					}
					// On note l'énergie minimale
					Energie[etat][t]=Energie_min;

					// On note la valeur de la décision, = 9 x code courant + code précédent
					Decision[etat][t]=9*(etat%9)+decision;
				}
			}

			// 3) Dernier point

			for(etat=0 ; etat<9 ; etat++)
			{
				// Obligatoire de garder la même valeur que V0 pour la boucle fermée...

				V0=get_V0(0, etat);

				// At the last point the states are only its own 9 codes. get_V0 recovers the code
				// point 0 took on the same path, so the curvature term closes the loop.
				Energie_prec=Energie[9*(etat%9)+0][nb_points-2];
				Energie_courante = Etot(nb_points-1, 0, etat%9,V0,Energie_prec);

				Energie_min = Energie_courante;

				decision=0;

				// Toujours la boucle fermée qui complique un chouia le programme...

				for(code_prec=1; code_prec<9; code_prec++)
				{
					V0=get_V0(code_prec, etat);

					Energie_prec=Energie[9*(etat%9)+code_prec][nb_points-2];

					Energie_courante=Etot(nb_points-1, code_prec, etat%9,V0,Energie_prec);

					if(Energie_courante<=Energie_min  && distance(nb_points-1,code_prec,etat%9)>8)
					{
						Energie_min = Energie_courante;
						decision=code_prec;
					}
				}

				// This decision indexes the state at nb_points-2: 9 * code of the last point +
				// best code of the point before.
				Energie[etat][nb_points-1] = Energie_min;
				Decision[etat][nb_points-1] = 9*(etat%9)+decision;
			}

			// Valeur minimale parmi les 9 codes du dernier point en comparant les énergies totales finales

			Energie_min_finale = Energie[0][nb_points-1];
			// Picks the cheapest code for the last point; ties go to the higher code.
			decision=0;

			for(etat=1; etat<9; etat++)
			{
				Energie_courante=Energie[etat][nb_points-1];
				if(Energie_courante<=Energie_min_finale)
				{
					Energie_min_finale = Energie_courante;
					decision=etat;
				}
			}
			
		   if(iter%5==0){
			System.out.println( Energie_min_finale);
			System.out.println(decision);
		   }
			// on note le numéro de code	
			deplacement = decision;

			etat= deplacement;

			// Backtracking: point t is set from its code, then Decision gives the state at t-1,
			// whose %9 is that point's code. Points are written from the end, and point t-1 is
			// still moved from its own old position.
			for(t=nb_points-1; t>=0; t--)
			{
				snake[t][0] = nouvelle_colonne(t, deplacement);
				snake[t][1] = nouvelle_ligne(t, deplacement);

				etat=Decision[etat][t];
				deplacement= etat%9;
			}	


			int image_travail_r[]= new int[nlig*ncol];

			// nb_iter is a double, so iter is compared with 1.0. The drawing is written only once,
			// to snake.tif in the working directory.
			if(iter == nb_iter-1)   // A la dernière itération, on sort le snake dans un fichier...{snake.tif}
			{	

				for (i=0; i< nb_points-1; i++)            // Affichage des points du limaçon
					segment(nlig,ncol,image_travail_r,snake[i][1],snake[i][0],snake[i+1][1],snake[i+1][0]);
				

				// Closing segment from the first point to the last.
				segment(nlig,ncol,image_travail_r,snake[0][1],snake[0][0],snake[nb_points-1][1], snake[nb_points-1][0]); 


				BufferedImage Imoutput=new BufferedImage(d_w,d_h,BufferedImage.TYPE_BYTE_GRAY);
				Imoutput.getRaster().setPixels(0, 0, d_w, d_h, image_travail_r);
				new HandlingImage().WriteImage(PlanarImage.wrapRenderedImage(Imoutput), "snake.tif");
				System.out.println("fin");
				
			}
			iter++;
		}

	}
	private void  initSnake()
		{
		//Définition initiale du snake.  

		// Points initiaux fixes, remplacés ensuite par des positions aléatoires dans l'image...
		
		snake[0][0] = 108;
		snake[0][1]=16;	

		snake[1][0]=128;
		snake[1][1]=27;

		snake[2][0] = 132;
		snake[2][1]=47;

		snake[3][0] = 143;
		snake[3][1]=60;

		snake[4][0] = 140;
		snake[4][1]=84;

		snake[5][0] = 138;
		snake[5][1]=108;

		snake[6][0] = 136;
		snake[6][1]=131;

		snake[7][0] = 118;
		snake[7][1]=156;

		snake[8][0] = 100;
		snake[8][1]=169;

		snake[9][0] = 77;
		snake[9][1]=175;

		snake[10][0] = 55;
		snake[10][1]=162;

		snake[11][0] = 39;
		snake[11][1]=154;

		snake[12][0]=29;
		snake[12][1]=132;

		snake[13][0]=14;
		snake[13][1]=115;

		snake[14][0] =7;
		snake[14][1]=89;

		snake[15][0] = 12;
		snake[15][1]=72;

		snake[16][0]=8;
		snake[16][1]=48;

		snake[17][0]=30;
		snake[17][1]=30;

		snake[18][0]=41;
		snake[18][1]=11;

		snake[19][0]=55;
		snake[19][1]=4;

		snake[20][0]=78;
		snake[20][1]=8;

		snake[21][0]=93;
		snake[21][1] =5;


		// Replaces every fixed coordinate above with a random position at least one pixel inside
		// the image, as segment needs, in [1, d_w-1) x [1, d_h-1).
		for (int i=0;i< nb_points ; i++)
		{
			snake[i][0]= 1+(int) Math.abs((Math.random())*(d_w-2));
			snake[i][1]= 1+(int) Math.abs((Math.random())*(d_h-2));
		}


	}
	public static void main(String[] args) {
		
		String im = new HandlingImage().ChooseImageGui();
	    PlanarImage pl = new HandlingImage().ReadImage(im);
		new Snake(pl);

	}

	
	
// A partir d'ici se passe le déplacement....
	
	// Fonction pour l'énergie totale du snake entre le point t et le point t-1
	
	double Etot(int t, int code_precedent, int code, int code_suivant, double Energie_prec)
		{
			double NRJ;

			// Cumul des énergies successives du snake, et de l'énergie externe.

			NRJ=Energie_prec + Alpha*derivee(t,code_precedent,code) + Beta*derivee2(t,code_precedent,code,code_suivant) + Eext(t, code);

			return(NRJ);
		}

		// Fonction pour l'énergie fixe liée à la dérivée de l'image...
		
		double Eext(int t, int code)
		{
			int i0 = snake[t][0];
			int j0 = snake[t][1];
			int i1 = nouvelle_colonne(t,code);
			int j1 = nouvelle_ligne(t,code);
			
			int x1 = i1;
			int x0 = i1-1;
			int y1 = j1;
			int y0 = j1;

			float Y1 ;
			float Y2 ;
			float Y0 ;
			double gradient = 0;

			int[] tabnull = (int[]) null;
			Y2 = 0;
			Y1 = 0;
			Y0 = 0;
			// Positions on row or column 0, or outside the image, add no external energy.
			if ( x1<d_w && x1>0 && y1<d_h && y1>0)
			{
				Y0 = Grad.getData().getPixel(x1,y1,tabnull)[0];

				Y1 = Grad.getData().getPixel(x1,y1,tabnull)[1];

				Y2 = Grad.getData().getPixel(x1,y1,tabnull)[2];

			}

			// maximum des trois canaux du gradient
			gradient = Y0;
			if (Y1>gradient) 
				gradient=Y1;
			if (Y2>gradient) 
				gradient=Y2;


			// Largest gradient channel, weighted by -4 so that edges lower the energy.
			return( -4*gradient);
			
		}

		// Fonctions pour le déplacement de la ligne et de la colonne
		
		int nouvelle_colonne(int t, int code) 
		{
			int i;
			i= (snake[t][0])+(code%3)-1;
			
		  // Mettre un truc qui vérifie si j'ai pas dépassé l'image, 
		  // Sinon exception sur index hors limites...
			i = Math.max(1, Math.min(d_w-2, i));
			
			return i;
		}

		int nouvelle_ligne(int t, int code)
		{
			int j;
			j= (snake[t][1])+(code/3)-1;
			j = Math.max(1, Math.min(d_h-2, j));

			return j;
		}

		/**
		 * Euclidean distance between the moved points t-1 and t, truncated. Offsets (6,6) give
		 * sqrt(72) = 8.48, so 8. The predecessor of point 0 is the last point.
		 */
		int distance(int t, int code_precedent, int code)
		{
			int i0,j0;
			if (t==0)
			{
				i0 = nouvelle_colonne(nb_points-1, code_precedent);
				j0 = nouvelle_ligne(nb_points-1,code_precedent);
			}
			else
			{
				i0 = nouvelle_colonne(t-1, code_precedent);
				j0 = nouvelle_ligne(t-1,code_precedent);	
			}

			int i1 = nouvelle_colonne(t,code);
			int j1 = nouvelle_ligne(t,code);

			int res= (int) Math.sqrt(((i0-i1)*(i0-i1))+((j0-j1)*(j0-j1)));

			return(res);

		}
		
		// Fonctions pour la dérivée sur la continuité
		
		double derivee(int t, int code_precedent, int code)
		{
			int i0,j0;

			if (t==0)
			{
				i0 = nouvelle_colonne(nb_points-1, code_precedent);
				j0 = nouvelle_ligne(nb_points-1,code_precedent);
			}
			else
			{
				i0 = nouvelle_colonne(t-1, code_precedent);
				j0 = nouvelle_ligne(t-1,code_precedent);	
			}

			int i1 = nouvelle_colonne(t,code);
			int j1 = nouvelle_ligne(t,code);

			// Squared distance, so the continuity cost grows quadratically with spacing.
			double res= ((i0-i1)*(i0-i1))+((j0-j1)*(j0-j1));

			return(res);

		}

		// Fonctions pour la dérivée seconde sur la courbure
		
		double derivee2(int t, int code_precedent, int code, int code_suivant)
		{
			int i0,j0;
			int i2,j2;

			if (t==0)
			{
				i0 = nouvelle_colonne(nb_points-1, code_precedent);
				j0 = nouvelle_ligne(nb_points-1,code_precedent);
			}
			else
			{
				i0 = nouvelle_colonne(t-1, code_precedent);
				j0 = nouvelle_ligne(t-1,code_precedent);	
			}


			int i1 = nouvelle_colonne(t,code);
			int j1 = nouvelle_ligne(t,code);

			if (t==nb_points-1)
			{
				i2 = nouvelle_colonne(0, code_suivant);
				j2 = nouvelle_ligne(0,code_suivant);
			}
			else
			{
				i2 = nouvelle_colonne(t+1, code_suivant);
				j2 = nouvelle_ligne(t+1,code_suivant);
			}

			// Squared second difference over t-1, t and t+1, wrapping around at both ends.
			double res=	((i2-2*i1+i0)*(i2-2*i1+i0))+((j2-2*j1+j0)*(j2-2*j1+j0));

			return(res);

		}
		
		// Passage du snake en mode fermé
		
		int get_V0(int avant_dernier, int dernier)  
		{
			// Walks Decision back from state 9*dernier+avant_dernier at nb_points-2 down to point
			// 1. The state reached for point 0 gives that point's code as %9.
			int etat;

			etat = 9*dernier+avant_dernier;

			for(int t=nb_points-2; t>0; t--)
				etat=Decision[etat][t];

			return(etat%9);
		}

		// Tracé d'un segment entre (i0,j0) et (i1,j1) dans l'image
		
		int  segment(int nlig, int ncol,int[] image,int i0,int j0,int i1,int  j1)
		{
			// i is the row and j the column, at index i*ncol+j. Endpoints must lie at least one
			// pixel inside the image, or the 3x3 squares index outside the array.
			int i,j;
			float a1,b1,a2,b2;
			// Swapped so that i0 <= i1.
			if (i0>i1)
			{
				i=i1;
				i1=i0;
				i0=i;
				i=j1;
				j1=j0;
				j0=i;
			}
			// Tracé d'un carré de 3 pixels de côté
			image[i0*ncol+j0 ]=255;
			image[i0*ncol+j0-1]=255;
			image[i0*ncol+j0+1]=255;
			image[(i0-1)*ncol+j0]=255;
			image[(i0-1)*ncol+j0-1]=255;
			image[(i0-1)*ncol+j0+1]=255;
			image[(i0+1)*ncol+j0]=255;
			image[(i0+1)*ncol+j0-1]=255;
			image[(i0+1)*ncol+j0+1]=255;
			image[i1*ncol+j1 ]=255;
			image[i1*ncol+j1-1]=255;
			image[i1*ncol+j1+1]=255;
			image[(i1-1)*ncol+j1]=255;
			image[(i1-1)*ncol+j1-1]=255;
			image[(i1-1)*ncol+j1+1]=255;
			image[(i1+1)*ncol+j1]=255;
			image[(i1+1)*ncol+j1-1]=255;
			image[(i1+1)*ncol+j1+1]=255;

			if (i0!=i1||j0!=j1)
			{
				// a1 is the column change per row. A vertical line (i0 == i1) gives plus or minus
				// Infinity and goes to a column-stepping branch. From (0,0) to (2,6), a1 = 3, so j
				// runs 0..6 with i = j/3.
				a1=(j1-(float)j0)/(i1-(float)i0);
				b1=(i1*(float)j0-j1*(float)i0)/(i1-(float)i0);
				// Si la droite a une pente de valeur absolue >=1, alors on utilise la transformation x<=>y
				if (a1>=1)
				{
					a2=(i1-(float)i0)/(j1-(float)j0);
					b2=(j1*(float)i0-i1*(float)j0)/(j1-(float)j0);
					for(j=j0;j<=j1;j++)
					{
						i=(int)(a2*j+b2);
						image[i*ncol+j]=255;
					}
				}
				else if (a1<=-1)
				{
				a2=(i1-(float)i0)/(j1-(float)j0);
				b2=(j1*(float)i0-i1*(float)j0)/(j1-(float)j0);
					for(j=j0;j>=j1;j--)
					{
						i=(int)(a2*j+b2);
						image[i*ncol+j]=255;
					}
				}
				else 
				{
				for(i=i0;i<=i1;i++)
					{
						j=(int)(a1*i+b1);
						image[i*ncol+j]=255;
					}
				}
			}

			return(0);
		}
	
}
