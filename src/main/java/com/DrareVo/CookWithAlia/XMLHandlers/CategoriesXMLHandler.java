package com.DrareVo.CookWithAlia.XMLHandlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one map per item, holding an empty "recepies" list plus each child element's text keyed
 * by element name. Items whose name is "Recipes by type" are left out.
 */
public class CategoriesXMLHandler extends DefaultHandler {

    private ArrayList<HashMap>  _categoriesArray;
    private HashMap             currentItem;
    private String              currentValue;
    
    boolean validElement = false;
    boolean falseCategory = false;

    public ArrayList<HashMap> getCategories()
    {
        return this._categoriesArray;
    }

    @Override
    public void startDocument() throws SAXException
    {
        this._categoriesArray = new ArrayList<HashMap>();
    }

    @Override
    public void endDocument() throws SAXException
    {
        //Nothing to do
    }
    
    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        // Set for any element other than item or items and cleared at every end tag, so text is
        // captured only inside leaf elements.
        validElement = false;
        currentValue = "";
        
        if (localName.equalsIgnoreCase("item")) {
            falseCategory = false;
            currentItem = new HashMap();
            ArrayList<HashMap> emptyRecepiesArr = new ArrayList<HashMap>();
            currentItem.put("recepies", emptyRecepiesArr);
        }
        else if (!localName.equalsIgnoreCase("items")) validElement = true;
    }
    
    
    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String uri, String localName, String qName)
    throws SAXException {

        if (localName.equalsIgnoreCase("item") && !falseCategory) {
            _categoriesArray.add(currentItem);
        }
        else if (validElement){
            // The match ignores case. The item's map is emptied, later fields are dropped, and the
            // closing item tag does not add it.
            if (localName.equalsIgnoreCase("name") && currentValue.equalsIgnoreCase("Recipes by type")) {
                falseCategory = true;
                currentItem.clear();
            }
            else if (!falseCategory){
                currentItem.put(localName, currentValue);
            }
        }
        validElement = false;
    }

    /** Called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException
    {
        // The parser may hand an element's text over in several chunks; each is appended.
        if (validElement) currentValue += new String(ch, start,length);
    }
}
