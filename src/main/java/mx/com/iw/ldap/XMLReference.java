package mx.com.iw.ldap;

/******************************************************************************
* Title: XMLReference
* Description: Interfase en la cual se adhieren las clases para escribir los objetos como XML y levantar los objetos de un XML.
******************************************************************************/
public interface XMLReference{
}
