package rom.RomXmlDocPkg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

import rom.FileManagment.DirectoryManager;

/**
 * Small helper around JDOM: builds, prints, saves and parses XML documents, and applies an XSLT
 * stylesheet to a document.
 */
public class RomXmlDoc {


  /**
   * Builds a document whose root has the given name and passes it on, so it is printed to standard
   * output and written to Exercice1.xml.
   */
  public void WriteXmlDoc(String noeud_racine) {
    // Création de la racine
    Element racine = new Element(noeud_racine);
    // Création d'un nouveau Document JDOM basé sur la racine que
    // l'on vient de créer
    Document document = new Document(racine);
    makeetudiant(racine, document);
  }

   /**
    * Returns a document holding only an empty root element; nothing is printed or written.
    */
   public Document  CreateXmlDoc(String noeud_racine)
   {
         // Création de la racine
         Element racine = new Element(noeud_racine);
         // Création d'un nouveau Document JDOM basé sur la racine que
         // l'on vient de créer
         Document document = new Document(racine);
         return(document);
   }

  /**
   * Adds one fixed etudiant element, with classe="P2" and a nom child set to "Martin". The content
   * is added before affiche and enregistre run, so both outputs include it.
   */
  private void makeetudiant(Element racine, Document document) {
    // On crée un nouvel Element etudiant et on l'ajoute
    // en tant qu'Element de racine
    Element etudiant = new Element("etudiant");
    racine.addContent(etudiant);
    // On crée un nouvel Attribut classe et on l'ajoute à
    // l'Element etudiant grâce à la méthode setAttribute
    Attribute classe = new Attribute("classe", "P2");
    etudiant.setAttribute(classe);
    // On crée un nouvel Element nom, on lui assigne du
    // texte et on l'ajoute en tant qu'Element de etudiant
    Element nom = new Element("nom");
    nom.setText("Martin");
    etudiant.addContent(nom);
    // On affiche le resultat
    affiche(document);
    // on enregistre pour voir
    enregistre("Exercice1.xml",document);
  }

 private void affiche(Document document){
  // An IOException is ignored, so a failed print leaves no trace.
  try {
    // On utilise ici un affichage classique avec getPrettyFormat()
    XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
    sortie.output(document, System.out);

  }
  catch (java.io.IOException e) {
}
}


 /**
  * FileOutputStream replaces any existing file of that name. Write errors are ignored, so the
  * caller cannot tell whether the file was written.
  */
 public void enregistre(String fichier, Document document){
  try {
    // On utilise ici un affichage classique avec getPrettyFormat()
    XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
    try (FileOutputStream flux = new FileOutputStream(fichier)) {
      sortie.output(document, flux);
    }
}
catch (java.io.IOException e) {}
}

   /**
    * Unlike GetXmlDoc, parse and read errors reach the caller as JDOMException or IOException.
    */
   public Document ReadXmlDoc(String nomfich) throws JDOMException, IOException {
    SAXBuilder sxb = new SAXBuilder();
    // Pas de résolution des entités externes
    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document document = new Document();
    // On crée un nouveau document JDOM avec en argument le fichier XML
    // Le parsing est terminé... On commence à travailler avec...
    document = sxb.build(new File(nomfich));
    return document;
}

/**
 * On any failure this returns the empty Document created below, which has no root element. Callers
 * get no other signal that reading failed.
 */
public Document GetXmlDoc(String nomfich){
    SAXBuilder sxb = new SAXBuilder();
    // Pas de résolution des entités externes
    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document document = new Document();
    try {
    document = sxb.build(new File(nomfich));
  }
catch (Exception e) {
}
    return document;
}

/**
 * Walks one level only: the root's attributes, then each direct child's name and attributes.
 * Grandchildren and text are not printed.
 */
private void afficheALL(Document document){
        // On initialise un nouvel élément racine avec l'élément racine du document.
        Element racine = document.getRootElement();
        // On affiche le nom de l'élément racine
        System.out.println("Xml document root : "+racine.getName());
        // On crée une List contenant tous les attributs de l'élément racine
        List lstattibut = racine.getAttributes();
        // On crée un Iterator sur notre liste
        Iterator i = lstattibut.iterator();
        while(i.hasNext())
        {
        // On récupère l'Attribute courant à chaque tour de boucle
        Attribute courant = (Attribute)i.next();
        // On affiche le nom de l'attribut
        System.out.print(courant.getName());
        System.out.println(": "+courant.getValue());
        }
        // On crée une List contenant tous les enfants de l'élément racine
        List enfants = racine.getChildren();
        // On crée un Iterator sur notre liste
        Iterator j = enfants.iterator();
        while(j.hasNext())
        {
        // On récupère l'Element courant à chaque tour de boucle
        Element courant = (Element)j.next();
        // On affiche le nom de l'Element
        System.out.println(courant.getName());

        // On crée une List contenant tous les attributs
        // de l'Element parcouru
        List lstattribut = courant.getAttributes();
        // On crée un Iterator sur notre liste
        Iterator k = lstattribut.iterator();
        while(k.hasNext())
        {
        // On récupère l'Attribute courant à chaque tour de boucle
        Attribute attribut = (Attribute)k.next();
        // On affiche le nom de l'attribut
        System.out.print(attribut.getName());
        // On affiche la valeur de l'attribut
        System.out.println(": "+attribut.getValue());
        }
        }
        }

        /**
         * Writes the transformed result to ./resultat.xml, relative to the working directory, and
         * replaces any existing file. Any exception is printed and the method returns normally, so
         * nothing is saved if the stylesheet fails.
         */
        public void outputXSLT(Document documentJDOMEntree ,
        String fichierXSL ) {
        // Déclaration de l'objet JDOMResult vide de résultat
        JDOMResult documentJDOMSortie = new JDOMResult();
        Document  resultat=null; // Déclaration du document JDOM
                                 // résultant de la transformation
        // -- traitement itératif avec JDOMResult
        // Lancement XSLT + sortie résultat
        try {
              // Instanciation d'un TransformerFactory
              TransformerFactory factory = TransformerFactory.newInstance();
              // Création d'un Transformer à partir du document XSLT
              Transformer transformer =
              factory.newTransformer(new StreamSource(fichierXSL));
              // Transformation
              // documentJDOMEntree (Source)
              // résultat dans documentJDOMSortie (JDOMResult)
              transformer.transform(new JDOMSource(documentJDOMEntree),
              documentJDOMSortie);


              // Récupération de la source transformée dans un
              // document JDOM séparé
              resultat = documentJDOMSortie.getDocument();
              // Sortie sur flux standard de
              // ce document JDOM transformé XSLT
              //    et sauvegarde en cas de réussite
              XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());

              System.out.println(outputter.outputString(resultat)); // affiche le xml ..
              try (FileOutputStream flux = new FileOutputStream("./resultat.xml")) {
                outputter.output(resultat, flux);// enregistre le résultat
              }
                                                                 }
              catch (Exception e) {
              e.printStackTrace(); // affichage de l'exception si besoin
        } // fin try-catch Sortie XSLT
      } // Fin outputXSLT(…)

     /**
      * The first file chosen is read as the XML input and the second as the stylesheet, so the
      * order of the two dialogs matters.
      */
     public static void main(String[] args) {


       String fichier=new DirectoryManager().ChooseFileGuiAWT();
       String transfo=new DirectoryManager().ChooseFileGuiAWT();

       RomXmlDoc RXD= new RomXmlDoc();
         Document doc = RXD.GetXmlDoc(fichier);
         RXD.outputXSLT(doc,transfo);
}

}
