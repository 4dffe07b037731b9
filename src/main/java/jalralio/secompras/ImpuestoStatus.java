/*
 * Holds which tax is linked to or unlinked from which article. The constructor unboxes Integer ids
 * into int fields, so a null id throws NullPointerException.
 */
package jalralio.secompras;

/**
 * A tax link to add to (agregar true) or remove from an article when a purchase is saved.
 */
public class ImpuestoStatus
{
    private final int artId;
    private final int impId;
    private final boolean agregar;

    public ImpuestoStatus(Integer artId, Integer impId, boolean agregar)
    {
        this.artId = artId;
        this.impId = impId;
        this.agregar = agregar;
    }

    public int getArtId()
    {
        return artId;
    }

    public int getImpId()
    {
        return impId;
    }

    public boolean isAgregar()
    {
        return agregar;
    }
}
