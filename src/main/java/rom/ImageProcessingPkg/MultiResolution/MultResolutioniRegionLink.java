/*
 * Records one link between a node in a source pyramid level and a node in a target level as four
 * package-visible ints; Floor counts these links by SourceIdNode.
 */
package rom.ImageProcessingPkg.MultiResolution;

public class MultResolutioniRegionLink 
{
	int SourceIdPyramid;
	int SourceIdNode;
	int TargetIdNode;
	int TargetIdPyramid;
	
	 public MultResolutioniRegionLink(int SourceIdPyramid,int SourceIdNode,int TargetIdPyramid,int TargetIdNode)
	 {
	 	this.SourceIdPyramid=SourceIdPyramid;
	 	this.SourceIdNode=SourceIdNode;
	 	this.TargetIdPyramid=TargetIdPyramid;
	 	this.TargetIdNode=TargetIdNode;
	 }
	 
	 public static void main(String[] args) 
	 {
	 }
}
