/*
 * Holds module identifiers as public string constants, with no methods. Each value is the digit
 * string that follows MODULE_ in its name. Callers compare module codes against these strings.
 */
package cn.teltaren.xxt.config;

public class ModuleCodes {
	/**
	 * The values are Strings, so matching must use equals, not ==. Because they are compile-time
	 * constants, their values are inlined into the classes that use them, and changing one
	 * requires recompiling those classes.
	 */
	public static final String MODULE_10001 = "10001";
	public static final String MODULE_10002 = "10002";
	public static final String MODULE_10003 = "10003";
	public static final String MODULE_10004 = "10004";
	public static final String MODULE_10005 = "10005";
	public static final String MODULE_10006 = "10006";
	public static final String MODULE_10007 = "10007";
	public static final String MODULE_10008 = "10008";
	public static final String MODULE_10009 = "10009";
	/**
	 * Values differ in length, for example "10001" and "100011", so one code can be a prefix of
	 * another. Match whole strings rather than prefixes.
	 */
	public static final String MODULE_100011 = "100011";
	public static final String MODULE_100012 = "100012";
	public static final String MODULE_100013 = "100013";
	public static final String MODULE_100014 = "100014";
	public static final String MODULE_100015 = "100015";
	public static final String MODULE_100016 = "100016";
	public static final String MODULE_100017 = "100017";
	public static final String MODULE_100018 = "100018";
	public static final String MODULE_100019 = "100019";
	public static final String MODULE_100020 = "100020";
	public static final String MODULE_100021 = "100021";
	public static final String MODULE_100022 = "100022";
	public static final String MODULE_100023 = "100023";
	public static final String MODULE_100024 = "100024";
	public static final String MODULE_100025 = "100025";
	public static final String MODULE_100026 = "100026";
	public static final String MODULE_100027 = "100027";

    public static final String MODULE_100028 = "100028";
    public static final String MODULE_100029 = "100029";
    public static final String MODULE_100030 = "100030";
    public static final String MODULE_100031 = "100031";

    public static final String MODULE_100823 = "100823";
    public static final String MODULE_100210 = "100210";

    /**
     * This block runs in descending order. Declaration order has no effect on any value.
     */
    public static final String MODULE_10029 = "10029";
    public static final String MODULE_10028 = "10028";
    public static final String MODULE_10027 = "10027";
    public static final String MODULE_10026 = "10026";
    public static final String MODULE_10025 = "10025";
    public static final String MODULE_10024 = "10024";
    public static final String MODULE_10023 = "10023";
    public static final String MODULE_10022 = "10022";

    public static final String MODULE_10021 = "10021";

	public static final String MODULE_100211 = "100211";
	public static final String MODULE_100212 = "100212";
	public static final String MODULE_100213 = "100213";
	
	public static final String MODULE_100214 = "100214";
	public static final String MODULE_100215 = "100215";
	public static final String MODULE_100216 = "100216";
	public static final String MODULE_100217 = "100217";
	public static final String MODULE_100218 = "100218";
	public static final String MODULE_100219 = "100219";
	public static final String MODULE_100220 = "100220";
	public static final String MODULE_100221 = "100221";
	public static final String MODULE_100222 = "100222";
	public static final String MODULE_100223 = "100223";
	public static final String MODULE_100224 = "100224";
	public static final String MODULE_100225 = "100225";

	public static final String MODULE_10011 = "10011";

	public static final String MODULE_10012="10012";
	public static final String MODULE_10013 = "10013";
	public static final String MODULE_10014 = "10014";
	public static final String MODULE_10015 = "10015";
    public static final String MODULE_10016 = "10016";
    public static final String MODULE_10017 = "10017";
    public static final String MODULE_10018 = "10018";
    public static final String MODULE_10019 = "10019";


	public static final String MODULE_10041 = "10041";
	public static final String MODULE_10042 = "10042";
	public static final String MODULE_10043 = "10043";
	public static final String MODULE_10044 = "10044";
	public static final String MODULE_10045 = "10045";
	public static final String MODULE_10046 = "10046";
	public static final String MODULE_10047 = "10047";
	public static final String MODULE_10048 = "10048";
	public static final String MODULE_10049 = "10049";
	public static final String MODULE_100410 = "100410";
	public static final String MODULE_100411 = "100411";
	public static final String MODULE_100412 = "100412";
	public static final String MODULE_100413 = "100413";

	public static final String MODULE_100414 = "100414";
	public static final String MODULE_100415 = "100415";
	public static final String MODULE_100416 = "100416";
	public static final String MODULE_100417 = "100417";
	public static final String MODULE_100418 = "100418";
	public static final String MODULE_10145 = "10145";

	public static final String MODULE_10071 = "10071";
	public static final String MODULE_10072 = "10072";
	public static final String MODULE_10073 = "10073";
	public static final String MODULE_10074 = "10074";
	public static final String MODULE_10075 = "10075";
	public static final String MODULE_10076 = "10076";
	public static final String MODULE_10077 = "10077";
	public static final String MODULE_10078 = "10078";
	public static final String MODULE_10079 = "10079";
	public static final String MODULE_100710 = "100710";
	public static final String MODULE_100711 = "100711";
	public static final String MODULE_100712 = "100712";
	public static final String MODULE_100713 = "100713";
	public static final String MODULE_100714 = "100714";
	public static final String MODULE_100715 = "100715";
	public static final String MODULE_100716 = "100716";
	public static final String MODULE_100717 = "100717";
	public static final String MODULE_100718 = "100718";
	public static final String MODULE_100719 = "100719";
	public static final String MODULE_100720 = "100720";
	public static final String MODULE_100721="100721";
	public static final String MODULE_100722="100722";
	public static final String MODULE_100723="100723";
	public static final String MODULE_100724="100724";
	public static final String MODULE_100725="100725";
	

    public static final String MODULE_10081="10081";
    public static final String MODULE_10082="10082";
    public static final String MODULE_10083="10083";
    public static final String MODULE_10084="10084";
    public static final String MODULE_10085="10085";
    public static final String MODULE_10086="10086";
    
    public static final String MODULE_100822="100822";
    
    public static final String MODULE_10087="10087";
    public static final String MODULE_10088="10088";
    public static final String MODULE_10089="10089";
    public static final String MODULE_10090="10090";
    public static final String MODULE_10091="10091";
    public static final String MODULE_10092="10092";

    public static final String MODULE_10095="10095";
    public static final String MODULE_10096="10096";
    public static final String MODULE_10097="10097";
    public static final String MODULE_10098="10098";
    public static final String MODULE_10099="10099";
    public static final String MODULE_100910="100910";
    public static final String MODULE_100911="100911";
    public static final String MODULE_100912="100912";
    public static final String MODULE_100913="100913";
    public static final String MODULE_100914="100914";
    
    public static final String MODULE_110051="110051";
    public static final String MODULE_110052="110052";
    public static final String MODULE_110053="110053";
    public static final String MODULE_110054="110054";
    public static final String MODULE_110055="110055";
    public static final String MODULE_110056="110056";
    public static final String MODULE_110057="110057";
    public static final String MODULE_110058="110058";
    public static final String MODULE_110059="110059";
    public static final String MODULE_1100510="1100510";
    public static final String MODULE_1100511="1100511";
    public static final String MODULE_1100512="1100512";

    public static final String MODULE_10051="10051";
    public static final String MODULE_10052="10052";
    public static final String MODULE_10053="10053";
    public static final String MODULE_10054="10054";
    public static final String MODULE_10055="10055";
    public static final String MODULE_10056="10056";
    public static final String MODULE_10057="10057";
    public static final String MODULE_10058="10058";
    public static final String MODULE_10059="10059";
    public static final String MODULE_100510="100510";
    public static final String MODULE_100511="100511";
    public static final String MODULE_100512="100512";
    
   
    public static final String MODULE_100513="100513";
    public static final String MODULE_100514="100514";

   
    public static final String MODULE_10061="10061";
    public static final String MODULE_10062="10062";
    public static final String MODULE_10063="10063";
    public static final String MODULE_10064="10064";
    public static final String MODULE_10065="10065";
    public static final String MODULE_10066="10066";
    public static final String MODULE_10067="10067";
    public static final String MODULE_10068="10068";
    public static final String MODULE_10069="10069";
    public static final String MODULE_100610="100610";
    public static final String MODULE_100611="100611";
    public static final String MODULE_100612="100612";
    public static final String MODULE_100613="100613";
    public static final String MODULE_100614="100614";
    public static final String MODULE_100615="100615";
    public static final String MODULE_100616="100616";
    public static final String MODULE_100617="100617";
    public static final String MODULE_100618="100618";
    public static final String MODULE_100619="100619";
    public static final String MODULE_100620="100620";
    public static final String MODULE_100621="100621";
    public static final String MODULE_100622="100622";
    public static final String MODULE_100623="100623";
    public static final String MODULE_100624="100624";
    public static final String MODULE_100625="100625";
    /**
     * Declared out of numeric order ("100628" before "100627"). Nothing depends on the order.
     */
    public static final String MODULE_100628="100628";
    public static final String MODULE_100627="100627";

    public static final String MODULE_50001="50001";
    public static final String MODULE_50002="50002";
    public static final String MODULE_50003="50003";
    public static final String MODULE_50004="50004";
    public static final String MODULE_50005="50005";
    public static final String MODULE_50007="50007";
    public static final String MODULE_50008="50008";
    public static final String MODULE_50009="50009";
    
    public static final String MODULE_80001="80001";
    public static final String MODULE_80002="80002";
    public static final String MODULE_80003="80003";
    public static final String MODULE_80004="80004";
    public static final String MODULE_50006="50006";


    
  
    public static final String MODULE_100111="100111";
    public static final String MODULE_100112="100112";
    public static final String MODULE_100113="100113";
    public static final String MODULE_100114="100114";
    public static final String MODULE_100115="100115";
    public static final String MODULE_100116="100116";
    public static final String MODULE_100117="100117";
    public static final String MODULE_100118="100118";
    public static final String MODULE_100119="100119";
    public static final String MODULE_100121="100121";
    public static final String MODULE_100122="100122";
    public static final String MODULE_100123="100123";
    public static final String MODULE_100124="100124";
    public static final String MODULE_100125="100125";
    public static final String MODULE_100126="100126";
    public static final String MODULE_100127="100127";
    public static final String MODULE_100128="100128";
    public static final String MODULE_100129="100129";
    public static final String MODULE_1001211="1001211";
    public static final String MODULE_1001212="1001212";
    public static final String MODULE_1001213="1001213";
    public static final String MODULE_1001214="1001214";
    /**
     * At nine digits this is the longest value. Parsed as a number, 100121411 still fits in an int
     * (limit 2,147,483,647).
     */
    public static final String MODULE_100121411="100121411";
    public static final String MODULE_1001215="1001215";
    public static final String MODULE_1001216="1001216";
    public static final String MODULE_1001217="1001217";
    public static final String MODULE_1001218="1001218";

    public static final String MODULE_100101="100101";
    public static final String MODULE_100102="100102";
    public static final String MODULE_100103="100103";
    
    public static final String MODULE_10093="10093";
    public static final String MODULE_10094="10094";
    public static final String MODULE_100131="100131";
    public static final String MODULE_100132="100132";
    public static final String MODULE_100133="100133";
    public static final String MODULE_100134="100134";
    public static final String MODULE_100135="100135";
    public static final String MODULE_100104="100104";  
    public static final String MODULE_100105="100105";  
    public static final String MODULE_100106="100106";  
    public static final String MODULE_100107="100107";  
    public static final String MODULE_100108="100108"; 
    public static final String MODULE_100109="100109"; 
    public static final String MODULE_1001010="1001010"; 
    public static final String MODULE_1001011="1001011"; 
    public static final String MODULE_1001012="1001012"; 
	
    public static final String MODULE_100626="100626";
    public static final String MODULE_100141="100141";
    
    
    public static final String MODULE_100161="100161";
    public static final String MODULE_100162="100162";
    public static final String MODULE_100164="100164";
    public static final String MODULE_100163="100163";
    public static final String MODULE_100165="100165";
    
    public static final String MODULE_100301="100301";
    public static final String MODULE_100302="100302";
    public static final String MODULE_100303="100303";
    public static final String MODULE_100304="100304";
    public static final String MODULE_100305="100305";
    
    public static final String MODULE_100151="100151";
    public static final String MODULE_100152="100152";
    public static final String MODULE_100153="100153";
    public static final String MODULE_100154="100154";
}
