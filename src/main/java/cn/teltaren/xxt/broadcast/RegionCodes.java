/*
 * Lists short region codes as string constants, one per name.
 */
package cn.teltaren.xxt.broadcast;

/**
 * Interface fields are implicitly public, static and final, so each code is a compile-time
 * constant, and any class implementing this interface can use the names unqualified.
 */
public interface RegionCodes {
	public String guangzhouCode = "gz";
	public String shenzhenCode = "sz"; 
	public String dongguanCode = "dg"; 
	public String foshanCode = "fs"; 
	public String shantouCode = "st"; 
	public String zhuhaiCode = "zh"; 
	public String huizhouCode = "hz"; 
	public String zhongshanCode = "zs"; 
	public String jiangmenCode = "jm"; 
	public String shaoguanCode = "sg"; 
	public String heyuanCode = "hy"; 
	public String meizhouCode = "mz"; 
	public String shanweiCode = "sw"; 
	public String yangjiangCode = "yj"; 
	public String zhanjiangCode = "zj"; 
	public String maomingCode = "mm"; 
	public String zhaoqingCode = "zq"; 
	public String qingyuanCode = "qy"; 
	public String chaozhouCode = "cz"; 
	public String jieyangCode = "jy"; 
	public String yunfuCode = "yf";  
	public String changshaCode = "cs";  
}
