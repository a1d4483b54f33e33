/*
 * Checked exception that pairs the usual message with a fault code, an optional fault name and an
 * optional occurrence label; the constructors that wrap another exception store only that
 * exception's toString() as the message.
 */
package mx.com.iw.ldap;

public class SUIDException extends Exception  {
 private String faultCode = null ;
  private String faultName = null ;
  private String occurence = null ;
  
  public SUIDException(String fCode , String fName ,String fMsg ){
  	super(fMsg);
  	faultCode = fCode ;
  	faultName = fName ;
  }
  
  public SUIDException(String fCode , String fName ,String fMsg , String occur ){
  	this(fCode ,fName, fMsg);
  	occurence = occur ;
  }
  
  /**
   * Here occur is the third argument, ahead of the cause, while in the four-string form the third
   * argument is the message.
   */
  public SUIDException(String fCode , String fName ,String occur  , Exception e ){
  	this(fCode , fName ,e.toString(), occur);
  } 
  
  /**
   * Leaves faultName and occurence null.
   */
  public SUIDException(String fCode ,String fMsg  ){
  	super(fMsg);
  	faultCode = fCode ;
  }
  
  public SUIDException(String fCode , Exception e ){
  	this(fCode , e.toString());
  } 

  public String getFaultCode(){
  	return faultCode ; 
  }
  
  public void setFaultCode(String value){
  	faultCode = value ; 
  }

	public void setOccurence(String value){
  	occurence = value ; 
  }

  public String getOccurence(){
  	return occurence ; 
  }
  
  public void setFaultName(String value){
  	faultName = value ; 
  }

  public String getFaultName(){
  	return faultName ; 
  }
  
  /**
   * Returns the message set by whichever constructor ran.
   */
  public String getFaultString(){
  	return this.getMessage() ; 
  } 
  
}
