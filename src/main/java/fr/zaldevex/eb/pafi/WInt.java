package fr.zaldevex.eb.pafi;

//integer that can be passed by reference
public class WInt {
	/**
	 * Mutable holder through which getTranslatedImage hands back width and height.
	 */
	int x;
	public void setX(int x){
		this.x=x;
	}
	public int getX(){
		return x;
	}
}
